package com.google.android.gms.ads;

public final class R {

	public static final class attr {

		public static final int adSize = 0x7f010027;
		public static final int adSizes = 0x7f010028;
		public static final int adUnitId = 0x7f010029;
		public static final int ambientEnabled = 0x7f0100e9;
		public static final int appTheme = 0x7f010143;
		public static final int buttonSize = 0x7f01010b;
		public static final int buyButtonAppearance = 0x7f01014a;
		public static final int buyButtonHeight = 0x7f010147;
		public static final int buyButtonText = 0x7f010149;
		public static final int buyButtonWidth = 0x7f010148;
		public static final int cameraBearing = 0x7f0100da;
		public static final int cameraTargetLat = 0x7f0100db;
		public static final int cameraTargetLng = 0x7f0100dc;
		public static final int cameraTilt = 0x7f0100dd;
		public static final int cameraZoom = 0x7f0100de;
		public static final int circleCrop = 0x7f0100d8;
		public static final int colorScheme = 0x7f01010c;
		public static final int environment = 0x7f010144;
		public static final int fragmentMode = 0x7f010146;
		public static final int fragmentStyle = 0x7f010145;
		public static final int imageAspectRatio = 0x7f0100d7;
		public static final int imageAspectRatioAdjust = 0x7f0100d6;
		public static final int liteMode = 0x7f0100df;
		public static final int mapType = 0x7f0100d9;
		public static final int maskedWalletDetailsBackground = 0x7f01014d;
		public static final int maskedWalletDetailsButtonBackground = 0x7f01014f;
		public static final int maskedWalletDetailsButtonTextAppearance = 0x7f01014e;
		public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f01014c;
		public static final int maskedWalletDetailsLogoImageType = 0x7f010151;
		public static final int maskedWalletDetailsLogoTextColor = 0x7f010150;
		public static final int maskedWalletDetailsTextAppearance = 0x7f01014b;
		public static final int scopeUris = 0x7f01010d;
		public static final int uiCompass = 0x7f0100e0;
		public static final int uiMapToolbar = 0x7f0100e8;
		public static final int uiRotateGestures = 0x7f0100e1;
		public static final int uiScrollGestures = 0x7f0100e2;
		public static final int uiTiltGestures = 0x7f0100e3;
		public static final int uiZoomControls = 0x7f0100e4;
		public static final int uiZoomGestures = 0x7f0100e5;
		public static final int useViewLifecycle = 0x7f0100e6;
		public static final int windowTransitionStyle = 0x7f0100bc;
		public static final int zOrderOnTop = 0x7f0100e7;
	}


	public static final class color {

		public static final int common_action_bar_splitter = 0x7f07001f;
		public static final int common_google_signin_btn_text_dark = 0x7f070081;
		public static final int common_google_signin_btn_text_dark_default = 0x7f070020;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f070021;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f070022;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f070023;
		public static final int common_google_signin_btn_text_light = 0x7f070082;
		public static final int common_google_signin_btn_text_light_default = 0x7f070024;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f070025;
		public static final int common_google_signin_btn_text_light_focused = 0x7f070026;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f070027;
		public static final int common_plus_signin_btn_text_dark = 0x7f070083;
		public static final int common_plus_signin_btn_text_dark_default = 0x7f070028;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f070029;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f07002a;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f07002b;
		public static final int common_plus_signin_btn_text_light = 0x7f070084;
		public static final int common_plus_signin_btn_text_light_default = 0x7f07002c;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f07002d;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f07002e;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f07002f;
		public static final int place_autocomplete_prediction_primary_text = 0x7f070052;
		public static final int place_autocomplete_prediction_primary_text_highlight = 0x7f070053;
		public static final int place_autocomplete_prediction_secondary_text = 0x7f070054;
		public static final int place_autocomplete_search_hint = 0x7f070055;
		public static final int place_autocomplete_search_text = 0x7f070056;
		public static final int place_autocomplete_separator = 0x7f070057;
		public static final int wallet_bright_foreground_disabled_holo_light = 0x7f07006a;
		public static final int wallet_bright_foreground_holo_dark = 0x7f07006b;
		public static final int wallet_bright_foreground_holo_light = 0x7f07006c;
		public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f07006d;
		public static final int wallet_dim_foreground_holo_dark = 0x7f07006e;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f07006f;
		public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f070070;
		public static final int wallet_highlighted_text_holo_dark = 0x7f070071;
		public static final int wallet_highlighted_text_holo_light = 0x7f070072;
		public static final int wallet_hint_foreground_holo_dark = 0x7f070073;
		public static final int wallet_hint_foreground_holo_light = 0x7f070074;
		public static final int wallet_holo_blue_light = 0x7f070075;
		public static final int wallet_link_text_light = 0x7f070076;
		public static final int wallet_primary_text_holo_light = 0x7f070087;
		public static final int wallet_secondary_text_holo_dark = 0x7f070088;
	}


	public static final class dimen {

		public static final int place_autocomplete_button_padding = 0x7f080085;
		public static final int place_autocomplete_powered_by_google_height = 0x7f080086;
		public static final int place_autocomplete_powered_by_google_start = 0x7f080087;
		public static final int place_autocomplete_prediction_height = 0x7f080088;
		public static final int place_autocomplete_prediction_horizontal_margin = 0x7f080089;
		public static final int place_autocomplete_prediction_primary_text = 0x7f08008a;
		public static final int place_autocomplete_prediction_secondary_text = 0x7f08008b;
		public static final int place_autocomplete_progress_horizontal_margin = 0x7f08008c;
		public static final int place_autocomplete_progress_size = 0x7f08008d;
		public static final int place_autocomplete_separator_start = 0x7f08008e;
	}


	public static final class drawable {

		public static final int cast_ic_notification_0 = 0x7f02004b;
		public static final int cast_ic_notification_1 = 0x7f02004c;
		public static final int cast_ic_notification_2 = 0x7f02004d;
		public static final int cast_ic_notification_connecting = 0x7f02004e;
		public static final int cast_ic_notification_on = 0x7f02004f;
		public static final int common_full_open_on_phone = 0x7f020062;
		public static final int common_google_signin_btn_icon_dark = 0x7f020063;
		public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020064;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020065;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020066;
		public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020067;
		public static final int common_google_signin_btn_icon_light = 0x7f020068;
		public static final int common_google_signin_btn_icon_light_disabled = 0x7f020069;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f02006a;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f02006b;
		public static final int common_google_signin_btn_icon_light_pressed = 0x7f02006c;
		public static final int common_google_signin_btn_text_dark = 0x7f02006d;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f02006e;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f02006f;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f020070;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f020071;
		public static final int common_google_signin_btn_text_light = 0x7f020072;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f020073;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020074;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020075;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f020076;
		public static final int common_ic_googleplayservices = 0x7f020077;
		public static final int common_plus_signin_btn_icon_dark = 0x7f020078;
		public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020079;
		public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02007a;
		public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02007b;
		public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02007c;
		public static final int common_plus_signin_btn_icon_light = 0x7f02007d;
		public static final int common_plus_signin_btn_icon_light_disabled = 0x7f02007e;
		public static final int common_plus_signin_btn_icon_light_focused = 0x7f02007f;
		public static final int common_plus_signin_btn_icon_light_normal = 0x7f020080;
		public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020081;
		public static final int common_plus_signin_btn_text_dark = 0x7f020082;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020083;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f020084;
		public static final int common_plus_signin_btn_text_dark_normal = 0x7f020085;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020086;
		public static final int common_plus_signin_btn_text_light = 0x7f020087;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f020088;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f020089;
		public static final int common_plus_signin_btn_text_light_normal = 0x7f02008a;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f02008b;
		public static final int ic_plusone_medium_off_client = 0x7f0200a2;
		public static final int ic_plusone_small_off_client = 0x7f0200a3;
		public static final int ic_plusone_standard_off_client = 0x7f0200a4;
		public static final int ic_plusone_tall_off_client = 0x7f0200a5;
		public static final int places_ic_clear = 0x7f0200be;
		public static final int places_ic_search = 0x7f0200bf;
		public static final int powered_by_google_dark = 0x7f0200c0;
		public static final int powered_by_google_light = 0x7f0200c1;
	}


	public static final class id {

		public static final int adjust_height = 0x7f090035;
		public static final int adjust_width = 0x7f090036;
		public static final int android_pay = 0x7f090060;
		public static final int android_pay_dark = 0x7f090057;
		public static final int android_pay_light = 0x7f090058;
		public static final int android_pay_light_with_border = 0x7f090059;
		public static final int auto = 0x7f090042;
		public static final int book_now = 0x7f090050;
		public static final int buyButton = 0x7f09004d;
		public static final int buy_now = 0x7f090051;
		public static final int buy_with = 0x7f090052;
		public static final int buy_with_google = 0x7f090053;
		public static final int cast_notification_id = 0x7f090004;
		public static final int classic = 0x7f09005a;
		public static final int dark = 0x7f090043;
		public static final int donate_with = 0x7f090054;
		public static final int donate_with_google = 0x7f090055;
		public static final int google_wallet_classic = 0x7f09005b;
		public static final int google_wallet_grayscale = 0x7f09005c;
		public static final int google_wallet_monochrome = 0x7f09005d;
		public static final int grayscale = 0x7f09005e;
		public static final int holo_dark = 0x7f090047;
		public static final int holo_light = 0x7f090048;
		public static final int hybrid = 0x7f090037;
		public static final int icon_only = 0x7f09003f;
		public static final int light = 0x7f090044;
		public static final int logo_only = 0x7f090056;
		public static final int match_parent = 0x7f09004f;
		public static final int monochrome = 0x7f09005f;
		public static final int none = 0x7f090011;
		public static final int normal = 0x7f09000d;
		public static final int place_autocomplete_clear_button = 0x7f0900c8;
		public static final int place_autocomplete_powered_by_google = 0x7f0900ca;
		public static final int place_autocomplete_prediction_primary_text = 0x7f0900cc;
		public static final int place_autocomplete_prediction_secondary_text = 0x7f0900cd;
		public static final int place_autocomplete_progress = 0x7f0900cb;
		public static final int place_autocomplete_search_button = 0x7f0900c6;
		public static final int place_autocomplete_search_input = 0x7f0900c7;
		public static final int place_autocomplete_separator = 0x7f0900c9;
		public static final int production = 0x7f090049;
		public static final int sandbox = 0x7f09004a;
		public static final int satellite = 0x7f090038;
		public static final int selectionDetails = 0x7f09004e;
		public static final int slide = 0x7f090031;
		public static final int standard = 0x7f090040;
		public static final int strict_sandbox = 0x7f09004b;
		public static final int terrain = 0x7f090039;
		public static final int test = 0x7f09004c;
		public static final int wide = 0x7f090041;
		public static final int wrap_content = 0x7f09001b;
	}


	public static final class integer {

		public static final int google_play_services_version = 0x7f0a0006;
	}


	public static final class layout {

		public static final int place_autocomplete_fragment = 0x7f030039;
		public static final int place_autocomplete_item_powered_by_google = 0x7f03003a;
		public static final int place_autocomplete_item_prediction = 0x7f03003b;
		public static final int place_autocomplete_progress = 0x7f03003c;
	}


	public static final class raw {

		public static final int gtm_analytics = 0x7f050000;
	}


	public static final class string {

		public static final int accept = 0x7f0b0013;
		public static final int auth_google_play_services_client_facebook_display_name = 0x7f0b0017;
		public static final int auth_google_play_services_client_google_display_name = 0x7f0b0018;
		public static final int cast_notification_connected_message = 0x7f0b001a;
		public static final int cast_notification_connecting_message = 0x7f0b001b;
		public static final int cast_notification_disconnect = 0x7f0b001c;
		public static final int common_google_play_services_api_unavailable_text = 0x7f0b002e;
		public static final int common_google_play_services_enable_button = 0x7f0b002f;
		public static final int common_google_play_services_enable_text = 0x7f0b0030;
		public static final int common_google_play_services_enable_title = 0x7f0b0031;
		public static final int common_google_play_services_install_button = 0x7f0b0032;
		public static final int common_google_play_services_install_text_phone = 0x7f0b0033;
		public static final int common_google_play_services_install_text_tablet = 0x7f0b0034;
		public static final int common_google_play_services_install_title = 0x7f0b0035;
		public static final int common_google_play_services_invalid_account_text = 0x7f0b0036;
		public static final int common_google_play_services_invalid_account_title = 0x7f0b0037;
		public static final int common_google_play_services_network_error_text = 0x7f0b0038;
		public static final int common_google_play_services_network_error_title = 0x7f0b0039;
		public static final int common_google_play_services_notification_ticker = 0x7f0b003a;
		public static final int common_google_play_services_restricted_profile_text = 0x7f0b003b;
		public static final int common_google_play_services_restricted_profile_title = 0x7f0b003c;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f0b003d;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f0b003e;
		public static final int common_google_play_services_unknown_issue = 0x7f0b003f;
		public static final int common_google_play_services_unsupported_text = 0x7f0b0040;
		public static final int common_google_play_services_unsupported_title = 0x7f0b0041;
		public static final int common_google_play_services_update_button = 0x7f0b0042;
		public static final int common_google_play_services_update_text = 0x7f0b0043;
		public static final int common_google_play_services_update_title = 0x7f0b0044;
		public static final int common_google_play_services_updating_text = 0x7f0b0045;
		public static final int common_google_play_services_updating_title = 0x7f0b0046;
		public static final int common_google_play_services_wear_update_text = 0x7f0b0047;
		public static final int common_open_on_phone = 0x7f0b0048;
		public static final int common_signin_button_text = 0x7f0b0049;
		public static final int common_signin_button_text_long = 0x7f0b004a;
		public static final int create_calendar_message = 0x7f0b004b;
		public static final int create_calendar_title = 0x7f0b004c;
		public static final int decline = 0x7f0b004d;
		public static final int place_autocomplete_clear_button = 0x7f0b0065;
		public static final int place_autocomplete_search_hint = 0x7f0b0066;
		public static final int store_picture_message = 0x7f0b0068;
		public static final int store_picture_title = 0x7f0b0069;
		public static final int wallet_buy_button_place_holder = 0x7f0b006a;
	}


	public static final class style {

		public static final int Theme_AppInvite_Preview = 0x7f0c00fb;
		public static final int Theme_AppInvite_Preview_Base = 0x7f0c00fc;
		public static final int Theme_IAPTheme = 0x7f0c0103;
		public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0c010b;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0c010c;
		public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0c010d;
		public static final int WalletFragmentDefaultStyle = 0x7f0c010e;
	}


	public static final class styleable {

		public static final int[] AdsAttrs = { 0x7f010027, 0x7f010028, 0x7f010029 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] CustomWalletTheme = { 0x7f0100bc };
		public static final int CustomWalletTheme_windowTransitionStyle = 0;
		public static final int[] LoadingImageView = { 0x7f0100d6, 0x7f0100d7, 0x7f0100d8 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] MapAttrs = { 0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8, 0x7f0100e9 };
		public static final int MapAttrs_ambientEnabled = 16;
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_liteMode = 6;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 7;
		public static final int MapAttrs_uiMapToolbar = 15;
		public static final int MapAttrs_uiRotateGestures = 8;
		public static final int MapAttrs_uiScrollGestures = 9;
		public static final int MapAttrs_uiTiltGestures = 10;
		public static final int MapAttrs_uiZoomControls = 11;
		public static final int MapAttrs_uiZoomGestures = 12;
		public static final int MapAttrs_useViewLifecycle = 13;
		public static final int MapAttrs_zOrderOnTop = 14;
		public static final int[] SignInButton = { 0x7f01010b, 0x7f01010c, 0x7f01010d };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
		public static final int[] WalletFragmentOptions = { 0x7f010143, 0x7f010144, 0x7f010145, 0x7f010146 };
		public static final int WalletFragmentOptions_appTheme = 0;
		public static final int WalletFragmentOptions_environment = 1;
		public static final int WalletFragmentOptions_fragmentMode = 3;
		public static final int WalletFragmentOptions_fragmentStyle = 2;
		public static final int[] WalletFragmentStyle = { 0x7f010147, 0x7f010148, 0x7f010149, 0x7f01014a, 0x7f01014b, 0x7f01014c, 0x7f01014d, 0x7f01014e, 0x7f01014f, 0x7f010150, 0x7f010151 };
		public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		public static final int WalletFragmentStyle_buyButtonHeight = 0;
		public static final int WalletFragmentStyle_buyButtonText = 2;
		public static final int WalletFragmentStyle_buyButtonWidth = 1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
	}

}
