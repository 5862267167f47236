// Stand-in for the FFmpeg Android library's loader and runner. That library runs its own Android
// binary through an ARM helper library, which cannot run here; this one runs the machine's ffmpeg.
package ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegRunner
{
    public static FFmpegRunner instance;
    public final Context context;

    public FFmpegRunner(Context context)
    { this.context = context; }

    /**
     * Loads FFmpeg: throws when the machine's ffmpeg cannot run, else tells the handler it loaded.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException
    {
        if (run(Arrays.asList("ffmpeg", "-version"), new StringBuilder()) != 0)
            throw new FFmpegNotSupportedException("ffmpeg cannot run on this machine");
        // Only onSuccess is called, at once and on the caller's thread; the library works in the
        // background and also calls onStart and onFinish.
        handler.onSuccess();
    }

    /**
     * Runs ffmpeg with the given arguments off the main thread, then reports success or failure,
     * with ffmpeg's output, on the main thread.
     */
    public void execute(final String[] command, final FFmpegExecuteResponseHandler handler)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<String> arguments = new ArrayList<>();
                arguments.add("ffmpeg");
                arguments.addAll(Arrays.asList(command));
                final StringBuilder output = new StringBuilder();
                final boolean success = FFmpegRunner.run(arguments, output) == 0;
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only this final answer is sent; the library also calls onStart,
                        // onProgress for each output line, and onFinish.
                        if (success)
                            handler.onSuccess(output.toString());
                        else
                            handler.onFailure(output.toString());
                    }
                });
            }
        }).start();
    }

    static int run(List<String> arguments, StringBuilder output)
    {
        try
        {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            InputStream stream = process.getInputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1)
                output.append(new String(buffer, 0, read));
            return process.waitFor();
        }
        catch (Exception e)
        {
            output.append(e);
            return -1;
        }
    }
}
