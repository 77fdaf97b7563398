package com.pribelio.usereasyhin.entity;

import java.util.List;

/**
 * Simple Model Entity with Menu Name and Menu List(Nested)
 */
public class MultiTabMenu {

    public int id;
    public String text;

    public static class Menu {
        public int id;
        public String name;
        public String unselectedIcon;
        public String selectedIcon;
        /**
         * Untyped slot for caller data, which callers must cast back themselves.
         */
        public Object tag;

        /**
         * 2nd level Menu
         */
        public List<ChildMenu> childMenuList;

    }

    public static class ChildMenu {

        public int id;
        public String name;
        public Object tag;

    }

    /**
     * Simple menu structure for Encyclopedia module
     */
    public static class EncyclopediaMenu {

        /**
         * Mirrors Menu field for field, but as a separate type it cannot be passed where a Menu is
         * expected, nor the reverse.
         */
        public int id;
        public String name;
        public String unselectedIcon;
        public String selectedIcon;
        /**
         * Untyped slot, like Menu.tag.
         */
        public Object tag;
        /*
        * 2nd level Menu
        */
        public List<EncyclopediaChildMenu> childMenuList;

    }

    public static class EncyclopediaChildMenu {
        public int id;
        public String name;
        public Object tag;

    }

}
