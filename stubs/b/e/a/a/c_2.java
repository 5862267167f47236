// Stand-in for the FFmpeg Android library's loader and runner. That library runs its own Android
// binary through an ARM helper library, which cannot run here; this one runs the machine's ffmpeg.
package b.e.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c_2
{
    public static c_2 e;
    public final Context context;

    public c_2(Context context)
    { this.context = context; }

    /**
     * Loads FFmpeg: throws when the machine's ffmpeg cannot run, else tells the handler it loaded.
     */
    public void a(g handler) throws FFmpegNotSupportedException
    {
        if (run(Arrays.asList("ffmpeg", "-version")) != 0)
            throw new FFmpegNotSupportedException("ffmpeg cannot run on this machine");
        handler.c();
    }

    /**
     * Runs ffmpeg with the given arguments off the main thread, then reports success or failure
     * on the main thread.
     */
    public void a(final String[] command, final g handler)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<String> arguments = new ArrayList<>();
                arguments.add("ffmpeg");
                arguments.addAll(Arrays.asList(command));
                final boolean success = c_2.run(arguments) == 0;
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (success)
                            handler.c();
                        else
                            handler.b();
                    }
                });
            }
        }).start();
    }

    static int run(List<String> arguments)
    {
        try
        {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            InputStream output = process.getInputStream();
            byte[] buffer = new byte[4096];
            while (output.read(buffer) != -1) {}
            return process.waitFor();
        }
        catch (Exception e)
        {
            return -1;
        }
    }
}
