package renneno.cl.codelpa;

/**
 * One row of the drawer menu list, shown by DrawerAdapter through its name.
 */
public class DrawerItem
{
    private String name;

    public DrawerItem(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
