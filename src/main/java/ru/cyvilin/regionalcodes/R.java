package ru.cyvilin.regionalcodes;


public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class array {
        public static final int entries_lang=0x7f080000;
        public static final int entry_values_lang=0x7f080001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int button_text_color=0x7f070003;
        public static final int code_view_text_color=0x7f070004;
        public static final int orange=0x7f070006;
        public static final int plate_black=0x7f070002;
        public static final int red=0x7f070001;
        public static final int region_view_text_color=0x7f070005;
        public static final int white=0x7f070000;
    }
    public static final class drawable {
        public static final int button_normal=0x7f020000;
        public static final int button_pressed=0x7f020001;
        public static final int button_selector=0x7f020002;
        public static final int flag=0x7f020003;
        public static final int ic_menu_about=0x7f020004;
        public static final int ic_menu_exit=0x7f020005;
        public static final int ic_menu_preferences=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int plate_background=0x7f020008;
        public static final int radial_bg=0x7f020009;
        public static final int region_view_background=0x7f02000a;
        public static final int rounded_box=0x7f02000b;
        public static final int tile=0x7f02000c;
        public static final int tiled_background=0x7f02000d;
        public static final int tiled_bg_with_gradient=0x7f02000e;
    }
    public static final class id {
        public static final int about_content=0x7f0b0003;
        public static final int about_version=0x7f0b0002;
        public static final int button0=0x7f0b0013;
        public static final int button1=0x7f0b000f;
        public static final int button2=0x7f0b0010;
        public static final int button3=0x7f0b0011;
        public static final int button4=0x7f0b000c;
        public static final int button5=0x7f0b000d;
        public static final int button6=0x7f0b000e;
        public static final int button7=0x7f0b0009;
        public static final int button8=0x7f0b000a;
        public static final int button9=0x7f0b000b;
        public static final int buttonBS=0x7f0b0014;
        public static final int buttonC=0x7f0b0012;
        public static final int code_view=0x7f0b0006;
        public static final int country_label=0x7f0b0007;
        public static final int flag=0x7f0b0008;
        public static final int left_layout=0x7f0b0018;
        public static final int linearLayout1=0x7f0b0000;
        public static final int linearLayout2=0x7f0b0001;
        public static final int menu_about=0x7f0b001a;
        public static final int menu_close=0x7f0b001c;
        public static final int menu_preferences=0x7f0b001b;
        public static final int plate=0x7f0b0005;
        public static final int region_view=0x7f0b0004;
        public static final int right_layout=0x7f0b0019;
        public static final int splash=0x7f0b0015;
        public static final int splash_app_name=0x7f0b0016;
        public static final int splash_version_label=0x7f0b0017;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int menu=0x7f0a0000;
    }
    public static final class string {
        public static final int about_content=0x7f060081;
        public static final int about_version_label=0x7f060080;
        public static final int app_name=0x7f060079;
        public static final int exit_alert_cancel=0x7f06008c;
        public static final int exit_alert_ok=0x7f06008b;
        public static final int exit_alert_title=0x7f06008a;
        public static final int lang_dialog_title=0x7f060088;
        public static final int lang_summary=0x7f060089;
        public static final int lang_title=0x7f060087;
        public static final int menu_about_title=0x7f06007d;
        public static final int menu_close_title=0x7f06007f;
        public static final int menu_preferences_title=0x7f06007e;
        public static final int msg_code_absent=0x7f06007b;
        public static final int msg_enter_code=0x7f06007c;
        public static final int msg_too_much_digits=0x7f06007a;
        public static final int pref_show_splash_summary=0x7f060084;
        public static final int pref_show_splash_title=0x7f060085;
        public static final int pref_vibration_summary=0x7f060082;
        public static final int pref_vibration_title=0x7f060083;
        public static final int region_1=0x7f060000;
        public static final int region_10=0x7f060009;
        public static final int region_102=0x7f060061;
        public static final int region_11=0x7f06000a;
        public static final int region_113=0x7f060062;
        public static final int region_116=0x7f060063;
        public static final int region_12=0x7f06000b;
        public static final int region_121=0x7f060064;
        public static final int region_123=0x7f060065;
        public static final int region_124=0x7f060066;
        public static final int region_125=0x7f060067;
        public static final int region_13=0x7f06000c;
        public static final int region_136=0x7f060068;
        public static final int region_14=0x7f06000d;
        public static final int region_142=0x7f060069;
        public static final int region_15=0x7f06000e;
        public static final int region_150=0x7f06006a;
        public static final int region_152=0x7f06006b;
        public static final int region_154=0x7f06006c;
        public static final int region_159=0x7f06006d;
        public static final int region_16=0x7f06000f;
        public static final int region_161=0x7f06006e;
        public static final int region_163=0x7f06006f;
        public static final int region_164=0x7f060070;
        public static final int region_17=0x7f060010;
        public static final int region_173=0x7f060071;
        public static final int region_174=0x7f060072;
        public static final int region_177=0x7f060073;
        public static final int region_178=0x7f060074;
        public static final int region_18=0x7f060011;
        public static final int region_19=0x7f060012;
        public static final int region_190=0x7f060075;
        public static final int region_197=0x7f060076;
        public static final int region_198=0x7f060077;
        public static final int region_199=0x7f060078;
        public static final int region_2=0x7f060001;
        public static final int region_21=0x7f060013;
        public static final int region_22=0x7f060014;
        public static final int region_23=0x7f060015;
        public static final int region_24=0x7f060016;
        public static final int region_25=0x7f060017;
        public static final int region_26=0x7f060018;
        public static final int region_27=0x7f060019;
        public static final int region_28=0x7f06001a;
        public static final int region_29=0x7f06001b;
        public static final int region_3=0x7f060002;
        public static final int region_30=0x7f06001c;
        public static final int region_31=0x7f06001d;
        public static final int region_32=0x7f06001e;
        public static final int region_33=0x7f06001f;
        public static final int region_34=0x7f060020;
        public static final int region_35=0x7f060021;
        public static final int region_36=0x7f060022;
        public static final int region_37=0x7f060023;
        public static final int region_38=0x7f060024;
        public static final int region_39=0x7f060025;
        public static final int region_4=0x7f060003;
        public static final int region_40=0x7f060026;
        public static final int region_41=0x7f060027;
        public static final int region_42=0x7f060028;
        public static final int region_43=0x7f060029;
        public static final int region_44=0x7f06002a;
        public static final int region_45=0x7f06002b;
        public static final int region_46=0x7f06002c;
        public static final int region_47=0x7f06002d;
        public static final int region_48=0x7f06002e;
        public static final int region_49=0x7f06002f;
        public static final int region_5=0x7f060004;
        public static final int region_50=0x7f060030;
        public static final int region_51=0x7f060031;
        public static final int region_52=0x7f060032;
        public static final int region_53=0x7f060033;
        public static final int region_54=0x7f060034;
        public static final int region_55=0x7f060035;
        public static final int region_56=0x7f060036;
        public static final int region_57=0x7f060037;
        public static final int region_58=0x7f060038;
        public static final int region_59=0x7f060039;
        public static final int region_6=0x7f060005;
        public static final int region_60=0x7f06003a;
        public static final int region_61=0x7f06003b;
        public static final int region_62=0x7f06003c;
        public static final int region_63=0x7f06003d;
        public static final int region_64=0x7f06003e;
        public static final int region_65=0x7f06003f;
        public static final int region_66=0x7f060040;
        public static final int region_67=0x7f060041;
        public static final int region_68=0x7f060042;
        public static final int region_69=0x7f060043;
        public static final int region_7=0x7f060006;
        public static final int region_70=0x7f060044;
        public static final int region_71=0x7f060045;
        public static final int region_72=0x7f060046;
        public static final int region_73=0x7f060047;
        public static final int region_74=0x7f060048;
        public static final int region_75=0x7f060049;
        public static final int region_76=0x7f06004a;
        public static final int region_77=0x7f06004b;
        public static final int region_78=0x7f06004c;
        public static final int region_79=0x7f06004d;
        public static final int region_8=0x7f060007;
        public static final int region_80=0x7f06004e;
        public static final int region_81=0x7f06004f;
        public static final int region_82=0x7f060050;
        public static final int region_83=0x7f060051;
        public static final int region_84=0x7f060052;
        public static final int region_85=0x7f060053;
        public static final int region_86=0x7f060054;
        public static final int region_87=0x7f060055;
        public static final int region_88=0x7f060056;
        public static final int region_89=0x7f060057;
        public static final int region_9=0x7f060008;
        public static final int region_90=0x7f060058;
        public static final int region_91=0x7f060059;
        public static final int region_93=0x7f06005a;
        public static final int region_94=0x7f06005b;
        public static final int region_95=0x7f06005c;
        public static final int region_96=0x7f06005d;
        public static final int region_97=0x7f06005e;
        public static final int region_98=0x7f06005f;
        public static final int region_99=0x7f060060;
        public static final int splash_ad=0x7f060086;
    }
    public static final class style {
        public static final int button_style=0x7f090000;
        public static final int code_view_style=0x7f090003;
        public static final int country_label_style=0x7f090004;
        public static final int flag_style=0x7f090005;
        public static final int plate_style=0x7f090002;
        public static final int region_view_style=0x7f090001;
        public static final int splash_app_name=0x7f090006;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
