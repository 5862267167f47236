/*
 * Pairs a theme's asset path with its flag in two public, mutable fields that callers read and
 * write directly, with no checks.
 */
package app.model;

/**
 * One theme file: its asset path, and the flag handed on as the theme's "flagbool".
 */
public class ThemeItem
{
    public String path;
    public boolean flag;

    public ThemeItem(String path, boolean flag)
    {
        this.path = path;
        this.flag = flag;
    }
}
