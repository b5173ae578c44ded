package com.galrilia.bc.svp;

public final class R {
  public static final class attr {
    public static final int camera_id=0x7f010001;
    public static final int show_fps=0x7f010000;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f040000;
    public static final int activity_vertical_margin=0x7f040001;
    public static final int coloring_activity_horizontal_margin=0x7f040002;
    public static final int coloring_activity_vertical_margin=0x7f040003;
    public static final int eight=0x7f040005;
    public static final int zero=0x7f040004;
  }
  public static final class drawable {
    public static final int background=0x7f020000;
    public static final int blank=0x7f020001;
    public static final int continue_colouring=0x7f020002;
    public static final int ic_launcher=0x7f020003;
    public static final int menu=0x7f020004;
    public static final int newcolouringblue=0x7f020005;
    public static final int open_new=0x7f020006;
    public static final int purpleadvanced=0x7f020007;
  }
  public static final class id {
    public static final int SeekBar01=0x7f08000e;
    public static final int SeekBar02=0x7f080012;
    public static final int SeekBar2=0x7f08002a;
    public static final int TextView01=0x7f08000d;
    public static final int TextView02=0x7f080011;
    public static final int action_settings=0x7f08002f;
    public static final int any=0x7f080000;
    public static final int back=0x7f080001;
    public static final int button1=0x7f080006;
    public static final int button10=0x7f080027;
    public static final int button12=0x7f080024;
    public static final int button2=0x7f080007;
    public static final int button3=0x7f080008;
    public static final int button4=0x7f080016;
    public static final int button5=0x7f080018;
    public static final int button6=0x7f080017;
    public static final int button7=0x7f080014;
    public static final int button8=0x7f080015;
    public static final int button9=0x7f080028;
    public static final int checkBox1=0x7f08000c;
    public static final int checkBox2=0x7f08000f;
    public static final int checkBox3=0x7f080013;
    public static final int clearColoring=0x7f080031;
    public static final int colorCount=0x7f080025;
    public static final int coloringView=0x7f080019;
    public static final int currentColor=0x7f08001a;
    public static final int export=0x7f080033;
    public static final int front=0x7f080002;
    public static final int horizontalScrollView1=0x7f08001e;
    public static final int imageButton1=0x7f08001c;
    public static final int imageButton2=0x7f08001d;
    public static final int imageView1=0x7f080003;
    public static final int imageView2=0x7f080004;
    public static final int lin_layout1=0x7f08001f;
    public static final int open=0x7f080032;
    public static final int paletteView=0x7f08001b;
    public static final int paletteView2=0x7f080023;
    public static final int pleaseWaitProgress=0x7f08002c;
    public static final int pleaseWaitSpinner=0x7f08002d;
    public static final int pleaseWaitText=0x7f08002e;
    public static final int progressBar1=0x7f08002b;
    public static final int saveCurrentState=0x7f080030;
    public static final int scrollView1=0x7f080005;
    public static final int sectionCount=0x7f080026;
    public static final int seekBar1=0x7f08000b;
    public static final int textView1=0x7f08000a;
    public static final int textView2=0x7f080009;
    public static final int textView3=0x7f080010;
    public static final int textView4=0x7f080020;
    public static final int textView5=0x7f080021;
    public static final int textView7=0x7f080022;
    public static final int textView8=0x7f080029;
  }
  public static final class layout {
    public static final int activity_advanced_creation=0x7f030000;
    public static final int activity_coloring=0x7f030001;
    public static final int activity_initial=0x7f030002;
    public static final int activity_main=0x7f030003;
    public static final int activity_open_coloring_page_acrivity=0x7f030004;
    public static final int activity_select_source=0x7f030005;
    public static final int activity_show_both=0x7f030006;
    public static final int activity_show_sample_hippo=0x7f030007;
    public static final int activity_show_segmentation=0x7f030008;
    public static final int activity_take_apicture=0x7f030009;
    public static final int popup_layout=0x7f03000a;
  }
  public static final class menu {
    public static final int advanced_creation=0x7f070000;
    public static final int coloring=0x7f070001;
    public static final int initial=0x7f070002;
    public static final int main=0x7f070003;
    public static final int open_coloring_page_acrivity=0x7f070004;
    public static final int popup_menu=0x7f070005;
    public static final int select_source=0x7f070006;
    public static final int show_both=0x7f070007;
    public static final int show_sample_hippo=0x7f070008;
    public static final int show_segmentation=0x7f070009;
    public static final int take_apicture=0x7f07000a;
  }
  public static final class string {
    public static final int ThickEdges=0x7f05001f;
    public static final int action_settings=0x7f050002;
    public static final int app_name=0x7f050000;
    public static final int base_colors=0x7f05000f;
    public static final int base_threshold=0x7f05000e;
    public static final int button_start1=0x7f050003;
    public static final int button_start_filepath=0x7f050009;
    public static final int choose_file=0x7f050008;
    public static final int color=0x7f05001b;
    public static final int coloring=0x7f05001c;
    public static final int edit_text=0x7f050005;
    public static final int file=0x7f050011;
    public static final int hello_world=0x7f050001;
    public static final int open_ED=0x7f050014;
    public static final int open_combination=0x7f050016;
    public static final int open_sample1=0x7f05000b;
    public static final int open_seg=0x7f050015;
    public static final int original=0x7f050012;
    public static final int palette=0x7f05001e;
    public static final int recount=0x7f05000d;
    public static final int sample1=0x7f05000c;
    public static final int saveimg=0x7f050013;
    public static final int select_an_image=0x7f050019;
    public static final int select_file=0x7f050007;
    public static final int test_large=0x7f05000a;
    public static final int threshold=0x7f05001a;
    public static final int title_activity_advanced_creation=0x7f050023;
    public static final int title_activity_coloring=0x7f05001d;
    public static final int title_activity_get_filepath=0x7f050006;
    public static final int title_activity_initial=0x7f050020;
    public static final int title_activity_open_coloring_page_acrivity=0x7f050022;
    public static final int title_activity_select_source=0x7f050021;
    public static final int title_activity_show_both=0x7f050018;
    public static final int title_activity_show_sample_hippo=0x7f050010;
    public static final int title_activity_show_segmentation=0x7f050017;
    public static final int title_activity_take_apicture=0x7f050004;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f060000;
    public static final int AppTheme=0x7f060001;
    public static final int SyveniaBack=0x7f060002;
  }
  public static final class styleable {
    public static final int[] CameraBridgeViewBase = {
        0x7f010000, 0x7f010001
    };
    public static final int CameraBridgeViewBase_camera_id = 1;
    public static final int CameraBridgeViewBase_show_fps = 0;
  }
}
