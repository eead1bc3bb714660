package com.ixrerix.widget;

public final class R {
	public R() {
	}

	public static final class attr {
		public static final int dropDownSpinnerStyle = 2130772107;
		public static final int spinnerStyle         = 2130772106;

		public attr() {
		}
	}

	public static final class drawable {
		public static final int list_focused_holo                               = 2130837719;

		public static final int list_longpressed_holo                           = 2130837720;

		public static final int list_pressed_holo_dark                          = 2130837721;

		public static final int list_pressed_holo_light                         = 2130837722;

		public static final int list_selector_background                        = 2130837723;

		public static final int list_selector_background_disabled               = 2130837724;

		public static final int list_selector_background_disabled_light         = 2130837725;

		public static final int list_selector_background_focus                  = 2130837726;

		public static final int list_selector_background_focused_light          = 2130837727;

		public static final int list_selector_background_light                  = 2130837728;

		public static final int list_selector_background_longpress              = 2130837729;

		public static final int list_selector_background_longpress_light        = 2130837730;

		public static final int list_selector_background_pressed                = 2130837731;

		public static final int list_selector_background_pressed_light          = 2130837732;

		public static final int list_selector_background_transition             = 2130837733;

		public static final int list_selector_background_transition_holo_dark   = 2130837734;

		public static final int list_selector_background_transition_holo_light  = 2130837735;

		public static final int list_selector_background_transition_light       = 2130837736;

		public static final int list_selector_disabled_holo_dark                = 2130837737;

		public static final int list_selector_disabled_holo_light               = 2130837738;

		public static final int list_selector_holo_dark                         = 2130837739;

		public static final int list_selector_holo_light                        = 2130837740;

		public static final int spinner_ab_default_holo_dark                    = 2130837806;

		public static final int spinner_ab_default_holo_light                   = 2130837807;

		public static final int spinner_ab_disabled_holo_dark                   = 2130837808;

		public static final int spinner_ab_disabled_holo_light                  = 2130837809;

		public static final int spinner_ab_focused_holo_dark                    = 2130837810;

		public static final int spinner_ab_focused_holo_light                   = 2130837811;

		public static final int spinner_ab_holo_dark                            = 2130837812;

		public static final int spinner_ab_holo_light                           = 2130837813;

		public static final int spinner_ab_pressed_holo_dark                    = 2130837814;

		public static final int spinner_ab_pressed_holo_light                   = 2130837815;

		public static final int spinner_background                              = 2130837816;

		public static final int spinner_background_holo_dark                    = 2130837817;

		public static final int spinner_background_holo_light                   = 2130837818;

		public static final int spinner_default_holo_dark                       = 2130837819;

		public static final int spinner_default_holo_light                      = 2130837820;

		public static final int spinner_disabled_holo_dark                      = 2130837821;

		public static final int spinner_disabled_holo_light                     = 2130837822;

		public static final int spinner_dropdown_background                     = 2130837823;

		public static final int spinner_dropdown_background_down                = 2130837824;

		public static final int spinner_dropdown_background_up                  = 2130837825;

		public static final int spinner_focused_holo_dark                       = 2130837826;

		public static final int spinner_focused_holo_light                      = 2130837827;

		public static final int spinner_normal                                  = 2130837828;

		public static final int spinner_press                                   = 2130837829;

		public static final int spinner_pressed_holo_dark                       = 2130837830;

		public static final int spinner_pressed_holo_light                      = 2130837831;

		public static final int spinner_select                                  = 2130837832;

		public drawable() {
		}
	}

	public static final class style {
		public static final int Theme            = 2131558608;

		public static final int Theme_Holo       = 2131558625;

		public static final int Theme_Holo_Light = 2131558626;

		public static final int Widget           = 2131558642;

		public static final int Widget_Holo_Light_Spinner_DropDown = 2131558710;

		public static final int Widget_Holo_Light_Spinner          = 2131558709;

		public static final int Widget_Holo_Spinner_DropDown       = 2131558712;

		public static final int Widget_Holo_Spinner                = 2131558711;

		public static final int Widget_Spinner_DropDown            = 2131558717;

		public static final int Widget_Spinner                     = 2131558716;

		public style() {
		}
	}

	public static final class styleable {
		public static final int[] Theme                  = new int[] {
			16842839, 16842926, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
			2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121,
			2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130,
			2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139,
			2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148,
			2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157,
			2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166,
			2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175,
			2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184,
			2130772185, 2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193,
			2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202,
			2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210, 2130772211,
			2130772212
		};

		public static final int   Theme_dropDownSpinnerStyle     = 3;

		public static final int   Theme_spinnerStyle             = 2;

		public styleable() {
		}
	}
}
