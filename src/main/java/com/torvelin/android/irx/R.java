package com.torvelin.android.irx;

public final class R {
    public static final class attr {
        /**  Home action bar item style 
         */
        public static final int actionbarCompatItemHomeStyle=0x7f010002;
        /**  Custom action bar item style 
         */
        public static final int actionbarCompatItemStyle=0x7f010001;
        /**  Progress indicator style 
         */
        public static final int actionbarCompatProgressIndicatorStyle=0x7f010003;
        /**  Custom action bar theme 
         */
        public static final int actionbarCompatTitleStyle=0x7f010000;
        /**  Reference to a drawable in case of the mask (with transparencies) doesn't cover all needed area 
         */
        public static final int borderDrawable=0x7f010005;
        /**  Reference to a drawable to be as a mask of the image 
         */
        public static final int maskDrawable=0x7f010004;
    }
    public static final class color {
        public static final int actionbar_title_color=0x7f050007;
        public static final int artist_name=0x7f050003;
        public static final int banner=0x7f050000;
        public static final int grey_box_border=0x7f05000a;
        public static final int grey_box_fill=0x7f050009;
        public static final int list_item_background=0x7f050008;
        public static final int list_item_dark=0x7f050002;
        public static final int list_item_light=0x7f050001;
        public static final int modalpopup_bgmask=0x7f05000d;
        public static final int opaque_background=0x7f050005;
        public static final int song_title_color=0x7f050004;
        public static final int title_color=0x7f050006;
        public static final int translucent=0x7f05000c;
        public static final int translucent_black=0x7f05000b;
    }
    public static final class dimen {
        public static final int actionbar_compat_button_home_width=0x7f060002;
        public static final int actionbar_compat_button_width=0x7f060001;
        public static final int actionbar_compat_height=0x7f060000;
        public static final int brain_aims_img_size=0x7f060003;
        public static final int txt_msg_size=0x7f060004;
    }
    public static final class drawable {
        public static final int actionbar_compat_item=0x7f020000;
        public static final int actionbar_compat_item_focused=0x7f020001;
        public static final int actionbar_compat_item_pressed=0x7f020002;
        public static final int actionbar_shadow=0x7f020003;
        public static final int background_tab_bar=0x7f020004;
        public static final int black_rounded_box=0x7f020005;
        public static final int button_edit_list=0x7f020006;
        public static final int button_track_arrow=0x7f020007;
        public static final int custom_shape=0x7f020008;
        public static final int danger=0x7f020009;
        public static final int grey_bordered_box=0x7f02000a;
        public static final int grey_rounded_box=0x7f02000b;
        public static final int ic_action_edit=0x7f02000c;
        public static final int ic_action_home=0x7f02000d;
        public static final int ic_action_info=0x7f02000e;
        public static final int ic_action_refresh=0x7f02000f;
        public static final int ic_action_search=0x7f020010;
        public static final int ic_action_share=0x7f020011;
        public static final int ic_btn_speak_now=0x7f020012;
        public static final int ic_dialog_alert_holo_light=0x7f020013;
        public static final int ic_gallery_empty2=0x7f020014;
        public static final int ic_home=0x7f020015;
        public static final int ic_home_info_holo_dark=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int ic_media_play=0x7f020018;
        public static final int ic_menu_delete=0x7f020019;
        public static final int ic_menu_save=0x7f02001a;
        public static final int ic_plus_holo_dark=0x7f02001b;
        public static final int ic_tab_about=0x7f02001c;
        public static final int ic_tab_about_selected=0x7f02001d;
        public static final int ic_tab_about_unselected=0x7f02001e;
        public static final int ic_tab_drugs=0x7f02001f;
        public static final int ic_tab_drugs_selected=0x7f020020;
        public static final int ic_tab_drugs_unselected=0x7f020021;
        public static final int ic_tab_indication=0x7f020022;
        public static final int ic_tab_indications_selected=0x7f020023;
        public static final int ic_tab_indications_unselected=0x7f020024;
        public static final int irx_splash_screen=0x7f020025;
        public static final int list_item_background=0x7f020026;
        public static final int mic=0x7f020027;
        public static final int modalpopup_bg=0x7f020028;
        public static final int play=0x7f020029;
        public static final int play_active=0x7f02002a;
        public static final int share=0x7f02002b;
        public static final int stop=0x7f02002c;
    }
    public static final class id {
        public static final int about_view=0x7f07002e;
        public static final int actionbar_compat=0x7f070000;
        public static final int actionbar_compat_item_refresh=0x7f070003;
        public static final int actionbar_compat_item_refresh_progress=0x7f070002;
        public static final int actionbar_compat_title=0x7f070001;
        public static final int cancel=0x7f070008;
        public static final int cancel_btn=0x7f070045;
        public static final int danger=0x7f07003a;
        public static final int delete=0x7f07002b;
        public static final int description=0x7f070028;
        public static final int description_text=0x7f07000a;
        public static final int drug_image=0x7f070031;
        public static final int drug_name=0x7f070032;
        public static final int drug_type=0x7f070025;
        public static final int duration=0x7f070046;
        public static final int edit_img=0x7f07002a;
        public static final int edit_link=0x7f070037;
        public static final int image1=0x7f070015;
        public static final int image2=0x7f070016;
        public static final int image3=0x7f070017;
        public static final int image_title=0x7f070029;
        public static final int images_title=0x7f070012;
        public static final int img_item=0x7f07002f;
        public static final int img_layout=0x7f070013;
        public static final int img_viewer=0x7f070034;
        public static final int indication_layout=0x7f07000c;
        public static final int indications=0x7f07000d;
        public static final int indications_title=0x7f07000b;
        public static final int info=0x7f07004a;
        public static final int infoview=0x7f070035;
        public static final int link=0x7f070036;
        public static final int link_item=0x7f070038;
        public static final int link_title=0x7f070005;
        public static final int links=0x7f07001b;
        public static final int links_layout=0x7f07001a;
        public static final int links_title=0x7f070019;
        public static final int main_audio_view=0x7f07003c;
        public static final int menu_add_images=0x7f07004b;
        public static final int menu_add_links=0x7f07004e;
        public static final int menu_add_voice=0x7f070054;
        public static final int menu_delete_links=0x7f07004c;
        public static final int menu_delete_notes=0x7f070052;
        public static final int menu_delete_voice=0x7f070053;
        public static final int menu_edit_links=0x7f07004d;
        public static final int menu_refresh=0x7f070004;
        public static final int menu_save_notes=0x7f070051;
        public static final int menu_search_links=0x7f07004f;
        public static final int menu_share=0x7f070050;
        public static final int more=0x7f070027;
        public static final int msg=0x7f07003d;
        public static final int mylist=0x7f070026;
        public static final int new_link=0x7f070006;
        public static final int new_notes=0x7f070009;
        public static final int next_arrow=0x7f070033;
        public static final int next_image=0x7f070018;
        public static final int next_link=0x7f070030;
        public static final int next_links=0x7f07001c;
        public static final int next_notes=0x7f070011;
        public static final int no_img=0x7f070014;
        public static final int notes=0x7f070010;
        public static final int notes_layout=0x7f07000f;
        public static final int notes_title=0x7f07000e;
        public static final int ok_btn=0x7f070044;
        public static final int play1=0x7f070020;
        public static final int play1_title=0x7f07001f;
        public static final int play2=0x7f07003b;
        public static final int play2_title=0x7f070022;
        public static final int play_btn=0x7f070041;
        public static final int play_stop_btn=0x7f07003f;
        public static final int playback=0x7f070048;
        public static final int playrec=0x7f070040;
        public static final int realtabcontent=0x01010000;
        public static final int rec_stop_btn=0x7f07003e;
        public static final int rec_title=0x7f070043;
        public static final int record_btn=0x7f070042;
        public static final int recorder_launch=0x7f070047;
        public static final int save=0x7f070007;
        public static final int separator=0x7f070039;
        public static final int tabhost=0x7f07002d;
        public static final int title=0x7f070024;
        public static final int voice_arrow=0x7f070021;
        public static final int voice_layout=0x7f07001e;
        public static final int voice_title=0x7f07001d;
        public static final int webbrowser=0x7f070023;
        public static final int written_note=0x7f07002c;
        public static final int written_notes=0x7f070049;
    }
    public static final class layout {
        public static final int actionbar_compat=0x7f030000;
        public static final int actionbar_indeterminate_progress=0x7f030001;
        public static final int add_links=0x7f030002;
        public static final int add_notes=0x7f030003;
        public static final int benefits_description=0x7f030004;
        public static final int benefits_generic_notes_details=0x7f030005;
        public static final int benefits_scrollview=0x7f030006;
        public static final int browser=0x7f030007;
        public static final int details_list=0x7f030008;
        public static final int drug_details=0x7f030009;
        public static final int edit_images=0x7f03000a;
        public static final int edit_links=0x7f03000b;
        public static final int edit_notes=0x7f03000c;
        public static final int fragment_tabs=0x7f03000d;
        public static final int generic_notes_details=0x7f03000e;
        public static final int help_view=0x7f03000f;
        public static final int image_item=0x7f030010;
        public static final int image_list_item=0x7f030011;
        public static final int image_viewer=0x7f030012;
        public static final int info_view=0x7f030013;
        public static final int link_list_item=0x7f030014;
        public static final int links_details=0x7f030015;
        public static final int list_item=0x7f030016;
        public static final int list_position=0x7f030017;
        public static final int main_list=0x7f030018;
        public static final int main_scrollview=0x7f030019;
        public static final int notes_details=0x7f03001a;
        public static final int record_playback=0x7f03001b;
        public static final int record_save_dialog=0x7f03001c;
        public static final int save_images=0x7f03001d;
        public static final int scrollview_item=0x7f03001e;
        public static final int splash_screen=0x7f03001f;
        public static final int voice_list_item=0x7f030020;
        public static final int voice_record=0x7f030021;
        public static final int written_notes=0x7f030022;
    }
    public static final class menu {
        public static final int home_info=0x7f0a0000;
        public static final int images_menu=0x7f0a0001;
        public static final int links_add_edit=0x7f0a0002;
        public static final int links_menu=0x7f0a0003;
        public static final int main=0x7f0a0004;
        public static final int notes_menu=0x7f0a0005;
        public static final int voice_add_edit=0x7f0a0006;
    }
    public static final class raw {
        public static final int about=0x7f040000;
        public static final int administering=0x7f040001;
        public static final int adverse_effects=0x7f040002;
        public static final int benefits=0x7f040003;
        public static final int diseases=0x7f040004;
        public static final int drugs_diseases_table=0x7f040005;
        public static final int drugs_list=0x7f040006;
        public static final int indication=0x7f040007;
        public static final int informing=0x7f040008;
        public static final int interactions=0x7f040009;
        public static final int monitoring=0x7f04000a;
        public static final int pharmacology=0x7f04000b;
        public static final int prophylaxis=0x7f04000c;
        public static final int risks=0x7f04000d;
        public static final int stopping=0x7f04000e;
        public static final int susc_group=0x7f04000f;
    }
    public static final class string {
        public static final int act_about=0x7f080003;
        public static final int act_benefits=0x7f080005;
        public static final int act_disease=0x7f080002;
        public static final int act_drug_details=0x7f080004;
        public static final int act_drugs=0x7f080001;
        public static final int act_info=0x7f080006;
        public static final int add_link=0x7f08002d;
        public static final int add_photo=0x7f08002c;
        public static final int add_title=0x7f080031;
        public static final int administering=0x7f08001c;
        public static final int adv_effects=0x7f080035;
        public static final int advertion=0x7f080018;
        public static final int app_name=0x7f080000;
        public static final int benefits=0x7f080017;
        public static final int browser=0x7f08002f;
        public static final int cancel_btn=0x7f080029;
        public static final int delete_btn=0x7f08002a;
        public static final int drug_category=0x7f08001e;
        public static final int edit=0x7f08002e;
        public static final int empty_images=0x7f080024;
        public static final int empty_notes=0x7f080023;
        public static final int image=0x7f080008;
        public static final int indications=0x7f08001d;
        public static final int informing=0x7f08001f;
        public static final int interactions=0x7f080019;
        public static final int link=0x7f08000d;
        public static final int links=0x7f080009;
        public static final int menu_add_images=0x7f080014;
        public static final int menu_add_links=0x7f080015;
        public static final int menu_add_notes=0x7f080013;
        public static final int menu_delete=0x7f080016;
        public static final int menu_refresh=0x7f080010;
        public static final int menu_search=0x7f080011;
        public static final int menu_share=0x7f080012;
        public static final int monitoring=0x7f080020;
        public static final int new_notes=0x7f08002b;
        public static final int no_audio=0x7f080026;
        public static final int no_indications=0x7f080027;
        public static final int no_links=0x7f080025;
        public static final int no_notes=0x7f080022;
        public static final int notes=0x7f080007;
        public static final int pharma=0x7f08000e;
        public static final int playback=0x7f080032;
        public static final int prophylaxis=0x7f08001a;
        public static final int ready=0x7f080034;
        public static final int recording=0x7f080033;
        public static final int risks=0x7f08000a;
        public static final int save_btn=0x7f080028;
        public static final int save_img=0x7f080030;
        public static final int stopping=0x7f080021;
        public static final int susceptible=0x7f08001b;
        public static final int title=0x7f08000c;
        public static final int update_db_mg=0x7f08000f;
        public static final int voice=0x7f08000b;
    }
    public static final class style {
        public static final int ActionBar=0x7f090014;
        /**  An abstract theme for the custom action bar.
             With this theme, embed the feature `{@value android.view.Window#FEATURE_NO_TITLE}
             Application themes should extend this theme. 
         */
        public static final int ActionBarCompat=0x7f090001;
        public static final int ActionBarCompatHomeItem=0x7f090007;
        /**  The base action bar item style to use for the custom action bar items on the right.
             Application themes should extend this theme when including the
            `actionbarCompatItemStyle` item. 
         */
        public static final int ActionBarCompatItem=0x7f090006;
        public static final int ActionBarCompatItemBase=0x7f090002;
        /**  The base progress indicator style. 
         */
        public static final int ActionBarCompatProgressIndicator=0x7f090003;
        /**  The base title style to use for the custom action bar.
             Application themes should extend this theme when including the
            `actionbarCompatTitleStyle` item. 
         */
        public static final int ActionBarCompatTitle=0x7f090005;
        public static final int ActionBarCompatTitleBase=0x7f090004;
        public static final int ActionBarTitle=0x7f090015;
        public static final int AppTheme=0x7f090000;
        public static final int modalpopup=0x7f090010;
        public static final int modalpopup_container=0x7f090011;
        public static final int modalpopup_popup=0x7f090012;
        public static final int modalpopup_popup_setup=0x7f090013;
        public static final int text=0x7f090008;
        public static final int text_Indications=0x7f090009;
        public static final int text_benefitDescription=0x7f09000f;
        public static final int text_benefitTitle=0x7f09000e;
        public static final int text_drugDetailsTitle=0x7f09000d;
        public static final int text_drugTitle=0x7f09000a;
        public static final int text_drugType=0x7f09000c;
        public static final int text_listItemTitle=0x7f09000b;
    }
    public static final class styleable {
        /**  Attributes that can be used to style the main theme for the compatibility action bar

               @attr ref com.torvelin.android.irx.R.styleable#AppTheme_actionbarCompatItemHomeStyle

               @attr ref com.torvelin.android.irx.R.styleable#AppTheme_actionbarCompatItemStyle

               @attr ref com.torvelin.android.irx.R.styleable#AppTheme_actionbarCompatProgressIndicatorStyle

               @attr ref com.torvelin.android.irx.R.styleable#AppTheme_actionbarCompatTitleStyle
         */
        public static final int[] AppTheme={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          Custom action bar theme
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme
          attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          
          @attr name com.torvelin.android.irx:actionbarCompatTitleStyle
        */
        public static final int AppTheme_actionbarCompatTitleStyle = 0;
        /**
          Custom action bar item style
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme
          attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          
          @attr name com.torvelin.android.irx:actionbarCompatItemStyle
        */
        public static final int AppTheme_actionbarCompatItemStyle = 1;
        /**
          Home action bar item style
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme
          attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          
          @attr name com.torvelin.android.irx:actionbarCompatItemHomeStyle
        */
        public static final int AppTheme_actionbarCompatItemHomeStyle = 2;
        /**
          Progress indicator style
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme
          attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          
          @attr name com.torvelin.android.irx:actionbarCompatProgressIndicatorStyle
        */
        public static final int AppTheme_actionbarCompatProgressIndicatorStyle = 3;
        /**  extra attributes for our own layout element 

               @attr ref com.torvelin.android.irx.R.styleable#BezelImageView_borderDrawable

               @attr ref com.torvelin.android.irx.R.styleable#BezelImageView_maskDrawable
         */
        public static final int[] BezelImageView={
            0x7f010004, 0x7f010005
        };
        /**
          Reference to a drawable in case of the mask (with transparencies) doesn't cover all needed area
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme
          attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          
          @attr name com.torvelin.android.irx:borderDrawable
        */
        public static final int BezelImageView_borderDrawable = 1;
        /**
          Reference to a drawable to be as a mask of the image
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme
          attribute in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          
          @attr name com.torvelin.android.irx:maskDrawable
        */
        public static final int BezelImageView_maskDrawable = 0;
    }
}
