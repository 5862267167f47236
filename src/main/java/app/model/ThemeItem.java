package app.model;

/**
 * One theme file: its asset path, and the flag handed on as the theme's "flagbool".
 */
public class ThemeItem
{
    public String path;
    public boolean name;

    public ThemeItem(String path, boolean name)
    {
        this.path = path;
        this.name = name;
    }
}
