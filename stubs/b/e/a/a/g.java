// Stand-in for the FFmpeg Android library's response handler: b() hears of a failure, c() of a
// success.
package b.e.a.a;

public class g
{
    public void b() {}

    public void c() {}
}
