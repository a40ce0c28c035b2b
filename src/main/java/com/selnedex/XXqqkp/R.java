package com.selnedex.XXqqkp;

public final class R {
	public static final class anim {
		public static final int plugin_fade_in = 0x7f040000;
		public static final int plugin_fade_out = 0x7f040001;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int app_banner = 0x7f020000;
		public static final int app_icon = 0x7f020001;
		public static final int jpush_ic_richpush_actionbar_back = 0x7f020002;
		public static final int jpush_ic_richpush_actionbar_divider = 0x7f020003;
		public static final int jpush_richpush_btn_selector = 0x7f020004;
		public static final int jpush_richpush_progressbar = 0x7f020005;
		public static final int plugin_btn_close = 0x7f020006;
		public static final int plugin_ui_ad = 0x7f020007;
	}
	public static final class id {
		public static final int password = 0x7f070004;
		public static final int plugin_image_ad = 0x7f070000;
		public static final int plugin_image_close = 0x7f070001;
		public static final int setAvatar = 0x7f070019;
		public static final int tips = 0x7f070006;
		public static final int txt_password = 0x7f070005;
		public static final int txt_username = 0x7f070003;
		public static final int username = 0x7f070002;
	}
	public static final class layout {
		public static final int plugin_ads = 0x7f030000;
		public static final int plugin_login = 0x7f030001;
	}
	public static final class string {
		public static final int app_name = 0x7f060017;
		public static final int plugin_accountSwitch = 0x7f060011;
		public static final int plugin_achievement = 0x7f060008;
		public static final int plugin_antiAddictionQuery = 0x7f06000d;
		public static final int plugin_cancel = 0x7f060004;
		public static final int plugin_center = 0x7f060009;
		public static final int plugin_data = 0x7f060016;
		public static final int plugin_exit = 0x7f06000e;
		public static final int plugin_hideTool = 0x7f06000b;
		public static final int plugin_login = 0x7f060003;
		public static final int plugin_login_account = 0x7f060001;
		public static final int plugin_login_password = 0x7f060002;
		public static final int plugin_login_title = 0x7f060000;
		public static final int plugin_logout = 0x7f060012;
		public static final int plugin_pause = 0x7f06000f;
		public static final int plugin_pay = 0x7f060006;
		public static final int plugin_pay_content = 0x7f060005;
		public static final int plugin_rank = 0x7f060007;
		public static final int plugin_realNameRegister = 0x7f06000c;
		public static final int plugin_showTool = 0x7f06000a;
		public static final int plugin_submitLoginGameRole = 0x7f060013;
		public static final int plugin_sure = 0x7f060010;
		public static final int plugin_tips = 0x7f060014;
		public static final int plugin_waiting = 0x7f060015;
	}
	public static final class style {
		public static final int MyDialogStyle = 0x7f050000;
		public static final int UnityThemeSelector = 0x7f050003;
		public static final int plugin_anim_fade = 0x7f050001;
		public static final int plugin_fade = 0x7f050002;
	}
}
