package velvazo.helloworld;

import java.text.SimpleDateFormat;

//常量
public class Constant
{
	// 主题编号，依次对应main、main_style2 … main_style9
	public static final int[] THEME_ARRAY = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	// 竖屏键盘样式编号，依次对应键盘样式选择框中的图片
	public static final int[] UiStyleArray = { 0, 1, 2, 3, 4, 5 };

	// 保存文本与计算记录的时间格式
	public static final SimpleDateFormat standardDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 内置函数名称，次序与函数编号一致
	public static final String[] functionArray = { "abs", "acos", "acosr", "asin", "asinr", "atan", "atanr",
			"atan2", "cbrt", "ceil", "cos", "cosr", "cosh", "cot", "cotr", "csc", "cscr", "C", "exp", "expm1",
			"floor", "gcd", "hypot", "IEEEremainder", "lcm", "ln", "lg", "log", "log2", "", "max", "min", "pow",
			"P", "quo", "random", "rem", "round", "signum", "sec", "secr", "sin", "sinr", "sinh", "sqrt", "tan",
			"tanr", "tanh", "toDegrees", "toRadians" };

	// 统计项的计算式，次序与statistics_array一致
	public static final String[] STATISTICS_EQUATION_ARRAY = { "n", "Σx", "Σx/n", "Σ(x-x̄)²/n", "√(Σ(x-x̄)²/n)",
			"Σ|x-x̄|/n", "max", "min" };

	// 常用功能列表的图标，次序与common_used_function_array_for_paid_user一致
	public static final int[] COMMON_IMAGE_IDS_PAID_USER = { R.drawable.icon_timecalc,
			R.drawable.icon_unit_converter, R.drawable.icon_currency_converter, R.drawable.icon_self_define,
			R.drawable.icon_hex, R.drawable.icon_setting, R.drawable.icon_paid_user };

	// 帮助与关于列表的图标，次序与help_and_about_array一致
	public static final int[] HELP_AND_ABOUT_IMAGE_IDS = { android.R.drawable.ic_menu_help,
			android.R.drawable.ic_media_play, android.R.drawable.ic_menu_edit, android.R.drawable.ic_popup_sync,
			android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_edit,
			android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_preferences,
			android.R.drawable.ic_menu_info_details };

	// 货币国旗图片，次序与currency_codes一致
	public static final int[] FLAG_IDS = { R.drawable.flag_usd, R.drawable.flag_eur, R.drawable.flag_jpy,
			R.drawable.flag_gbp, R.drawable.flag_cny, R.drawable.flag_aud, R.drawable.flag_cad, R.drawable.flag_chf,
			R.drawable.flag_hkd, R.drawable.flag_sgd, R.drawable.flag_krw, R.drawable.flag_inr, R.drawable.flag_rub,
			R.drawable.flag_brl, R.drawable.flag_mxn, R.drawable.flag_zar, R.drawable.flag_sek, R.drawable.flag_nok,
			R.drawable.flag_dkk, R.drawable.flag_nzd, R.drawable.flag_thb, R.drawable.flag_twd, R.drawable.flag_myr,
			R.drawable.flag_try };
}
