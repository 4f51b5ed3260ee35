/*
 * Integer constants grouped into nested classes by kind (view ids, layouts, drawables, dimensions
 * and colours), so other code in the package can refer to each value by name.
 */
package com.solnorix.ad;

public final class AdResource {
    /**
     * Every field here is a static final int set from a literal, so it is a compile-time constant:
     * callers inline the value, and code using a changed value must be recompiled.
     */
    public final static class Id{
        public final static int adViewPager = 2131296621;
        public final static int adDotLayout = 2131296622;
        public final static int ll_dot_container = 2131296903;
        public final static int view_pager = 2131296902;
    }
    /**
     * Layout constants, used the same way as the id constants above.
     */
    public final static class Layout{
        public final static int ad_banner_layout = 2130903087;
        public final static int layout_adv = 2130903156;
    }
    /**
     * Drawable constants, kept as plain ints like the other groups.
     */
    public final static class Drawable2{
		public final static int btn_close_marquee = 2130837557;
		public final static int adv_dot_selector = 2130837505;
		public final static int default_bg = 2130837619;
		public final static int adv_close = 2130837504;
		public final static int dot_focused = 2130837629;
		public final static int dot_normal = 2130837630;
		public final static int splash_timer_bg = 2130837847;
		public final static int white_drawable = 2130837896;
	}
    /**
     * Spacing constants, in the same form as the other groups.
     */
    public final static class Dimen{
		public final static int spacing_xs_tiny = 2131230996;
		public final static int spacing_tiny = 2131230989;
		public final static int spacing_x_normal = 2131230993;
		public final static int spacing_s_tiny = 2131230982;
		public final static int spacing_15 = 2131230958;
		public final static int spacing_10 = 2131230953;
	}
    public final static class Color2{
		public final static int mc4 = 2131165360;
		public final static int ac7_alpha40 = 2131165194;
	}
}
