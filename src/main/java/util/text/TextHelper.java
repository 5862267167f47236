/*
 * Static helpers for linear number mapping, string assembly from mixed values, and reading a
 * binder wrapper from a Parcel. The methods share no state and call none of one another, so each
 * stands alone.
 */
package util.text;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbba;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Shifts by inMin, scales, then adds outZero; for example value 5, inMin 1, scale 2, outZero
     * 10 gives (5-1)*2+10 = 18.
     */
    public static float linearMap(float value, float inMin, float scale, float outZero) {
        return (value - inMin) * scale + outZero;
    }

    /**
     * Multiplies before dividing, so the int product can overflow, and the division truncates
     * toward zero: 7, 3, 2, 1 gives 21/2 = 10, plus 1 = 11. A divisor of zero throws
     * ArithmeticException.
     */
    public static int scaleInt(int value, int factor, int divisor, int offset) {
        return (value * factor) / divisor + offset;
    }

    /**
     * String.valueOf turns null into "null", so a null s with offset 2 returns 6.
     */
    public static int offsetByLength(String s, int offset) {
        return String.valueOf(s).length() + offset;
    }

    /**
     * Hands msg and cause to zzbba.zzc; the returned RemoteException itself carries neither.
     */
    public static RemoteException newRemoteException(String msg, Throwable cause) {
        zzbba.zzc(msg, cause);
        return new RemoteException();
    }

    /**
     * Recycles the parcel after reading the binder, so the caller must not touch it afterward.
     */
    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Capacity only presizes the builder; longer results still grow past it.
     */
    public static String concatWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatWithInts(int capacity, String prefix, int v1, String separator, int v2) {
        return new StringBuilder(capacity).append(prefix).append(v1).append(separator).append(v2).toString();
    }

    public static String concatStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Appends to the caller's builder, so it keeps the added text after the call.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return stringBuilder.toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatPair(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String text) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(text);
        return stringBuilder.toString();
    }

    public static StringBuilder newStringBuilder(int initialCapacity, String s1, String s2, String s3, String s4) {
        return new StringBuilder(initialCapacity).append(s1).append(s2).append(s3).append(s4);
    }

    public static StringBuilder wrapStringBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }
}
