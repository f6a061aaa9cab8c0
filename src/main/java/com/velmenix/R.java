package com.velmenix;

public final class R {
  private R() {
  }

  public static final class color {

    public static int ic_launcher_background = 2131099839;

    private color() {
    }
  }

  public static final class drawable {

    public static int ic_stat_name = 2131231006;

    public static int node_modules_reactnativecalendars_src_calendar_img_next = 2131231086;

    public static int node_modules_reactnativecalendars_src_calendar_img_previous = 2131231087;

    public static int node_modules_reactnativecalendars_src_img_down = 2131231088;

    public static int node_modules_reactnativecalendars_src_img_up = 2131231089;

    public static int node_modules_reactnativepaper_lib_module_assets_backchevron = 2131231090;

    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131231091;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231092;

    public static int rn_edit_text_material = 2131231107;

    public static int src_assets_images_background = 2131231108;

    public static int src_assets_images_header_background = 2131231109;

    public static int src_assets_images_ic_apple = 2131231110;

    public static int src_assets_images_ic_clock_timeshift = 2131231111;

    public static int src_assets_images_ic_countdown_film = 2131231112;

    public static int src_assets_images_ic_countdown_livereal = 2131231113;

    public static int src_assets_images_ic_countdown_news = 2131231114;

    public static int src_assets_images_ic_countdown_sports = 2131231115;

    public static int src_assets_images_ic_countdown_tvshow = 2131231116;

    public static int src_assets_images_ic_empty_box = 2131231117;

    public static int src_assets_images_ic_facebook = 2131231118;

    public static int src_assets_images_ic_google = 2131231119;

    public static int src_assets_images_ic_logo = 2131231120;

    public static int src_assets_images_ic_user = 2131231121;

    public static int src_assets_images_icon_lock = 2131231122;

    public static int src_assets_images_splash_screen = 2131231123;

    private drawable() {
    }
  }

  public static final class id {

    public static int exo_play_pause_container = 2131362049;

    private id() {
    }
  }

  public static final class integer {

    public static int react_native_dev_server_port = 2131427396;

    public static int react_native_inspector_proxy_port = 2131427397;

    private integer() {
    }
  }

  public static final class layout {

    public static int exo_player_control_view = 2131558458;

    private layout() {
    }
  }

  public static final class mipmap {

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;

    private mipmap() {
    }
  }

  public static final class string {

    public static int ak_client_token = 2131886107;

    public static int app_name = 2131886110;

    public static int facebook_app_id = 2131886266;

    public static int facebook_client_token = 2131886267;

    public static int fb_login_protocol_scheme = 2131886272;

    public static int firebase_database_url = 2131886274;

    public static int gcm_defaultSenderId = 2131886275;

    public static int google_api_key = 2131886276;

    public static int google_app_id = 2131886277;

    public static int google_crash_reporting_api_key = 2131886278;

    public static int google_storage_bucket = 2131886279;

    public static int project_id = 2131886404;

    private string() {
    }
  }

  public static final class style {

    public static int AppTheme = 2131951627;

    private style() {
    }
  }

  public static final class xml {

    public static int network_config = 2132082691;

    private xml() {
    }
  }
}
