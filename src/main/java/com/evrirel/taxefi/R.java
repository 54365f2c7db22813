package com.evrirel.taxefi;

public final class R {

    public static final class anim {
        public static int lefttoright = 2130771997;
        public static int righttoleft = 2130772013;

        private anim() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int preloaded_fonts = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static int bg_grey = 2131099681;
        public static int black = 2131099682;
        public static int green = 2131099759;
        public static int grey = 2131099760;
        public static int ic_launcher_background = 2131099763;
        public static int light_grey = 2131099768;
        public static int md_theme_dark_background = 2131100365;
        public static int md_theme_dark_error = 2131100366;
        public static int md_theme_dark_errorContainer = 2131100367;
        public static int md_theme_dark_inverseOnSurface = 2131100368;
        public static int md_theme_dark_inversePrimary = 2131100369;
        public static int md_theme_dark_inverseSurface = 2131100370;
        public static int md_theme_dark_onBackground = 2131100371;
        public static int md_theme_dark_onError = 2131100372;
        public static int md_theme_dark_onErrorContainer = 2131100373;
        public static int md_theme_dark_onPrimary = 2131100374;
        public static int md_theme_dark_onPrimaryContainer = 2131100375;
        public static int md_theme_dark_onSecondary = 2131100376;
        public static int md_theme_dark_onSecondaryContainer = 2131100377;
        public static int md_theme_dark_onSurface = 2131100378;
        public static int md_theme_dark_onSurfaceVariant = 2131100379;
        public static int md_theme_dark_onTertiary = 2131100380;
        public static int md_theme_dark_onTertiaryContainer = 2131100381;
        public static int md_theme_dark_outline = 2131100382;
        public static int md_theme_dark_outlineVariant = 2131100383;
        public static int md_theme_dark_primary = 2131100384;
        public static int md_theme_dark_primaryContainer = 2131100385;
        public static int md_theme_dark_scrim = 2131100386;
        public static int md_theme_dark_secondary = 2131100387;
        public static int md_theme_dark_secondaryContainer = 2131100388;
        public static int md_theme_dark_shadow = 2131100389;
        public static int md_theme_dark_surface = 2131100390;
        public static int md_theme_dark_surfaceTint = 2131100391;
        public static int md_theme_dark_surfaceVariant = 2131100392;
        public static int md_theme_dark_tertiary = 2131100393;
        public static int md_theme_dark_tertiaryContainer = 2131100394;
        public static int md_theme_light_background = 2131100395;
        public static int md_theme_light_error = 2131100396;
        public static int md_theme_light_errorContainer = 2131100397;
        public static int md_theme_light_inverseOnSurface = 2131100398;
        public static int md_theme_light_inversePrimary = 2131100399;
        public static int md_theme_light_inverseSurface = 2131100400;
        public static int md_theme_light_onBackground = 2131100401;
        public static int md_theme_light_onError = 2131100402;
        public static int md_theme_light_onErrorContainer = 2131100403;
        public static int md_theme_light_onPrimary = 2131100404;
        public static int md_theme_light_onPrimaryContainer = 2131100405;
        public static int md_theme_light_onSecondary = 2131100406;
        public static int md_theme_light_onSecondaryContainer = 2131100407;
        public static int md_theme_light_onSurface = 2131100408;
        public static int md_theme_light_onSurfaceVariant = 2131100409;
        public static int md_theme_light_onTertiary = 2131100410;
        public static int md_theme_light_onTertiaryContainer = 2131100411;
        public static int md_theme_light_outline = 2131100412;
        public static int md_theme_light_outlineVariant = 2131100413;
        public static int md_theme_light_primary = 2131100414;
        public static int md_theme_light_primaryContainer = 2131100415;
        public static int md_theme_light_scrim = 2131100416;
        public static int md_theme_light_secondary = 2131100417;
        public static int md_theme_light_secondaryContainer = 2131100418;
        public static int md_theme_light_shadow = 2131100419;
        public static int md_theme_light_surface = 2131100420;
        public static int md_theme_light_surfaceTint = 2131100421;
        public static int md_theme_light_surfaceVariant = 2131100422;
        public static int md_theme_light_tertiary = 2131100423;
        public static int md_theme_light_tertiaryContainer = 2131100424;
        public static int nav_col_selector = 2131100480;
        public static int seed = 2131100504;
        public static int white = 2131100538;

        private color() {
        }
    }

    public static final class drawable {
        public static int add_doc_bg = 2131230840;
        public static int add_photo = 2131230841;
        public static int background = 2131230844;
        public static int baseline_account_balance_wallet_24 = 2131230847;
        public static int baseline_add_24 = 2131230848;
        public static int baseline_arrow_back_24 = 2131230849;
        public static int baseline_arrow_forward_24 = 2131230850;
        public static int baseline_arrow_forward_ios_24 = 2131230851;
        public static int baseline_check_24 = 2131230852;
        public static int baseline_currency_rupee_24 = 2131230853;
        public static int baseline_download_24 = 2131230854;
        public static int baseline_drag_indicator_24 = 2131230855;
        public static int baseline_drive_folder_upload_24 = 2131230856;
        public static int baseline_email_24 = 2131230857;
        public static int baseline_folder_shared_24 = 2131230858;
        public static int baseline_home_24 = 2131230859;
        public static int baseline_location_on_24 = 2131230860;
        public static int baseline_lock_24 = 2131230861;
        public static int baseline_logout_24 = 2131230862;
        public static int baseline_person_24 = 2131230863;
        public static int baseline_phone_android_24 = 2131230864;
        public static int baseline_remove_red_eye_24 = 2131230865;
        public static int clear_bg = 2131230876;
        public static int clear_thin_bg = 2131230877;
        public static int confirm_bg = 2131230878;
        public static int count_bg = 2131230879;
        public static int cross = 2131230880;
        public static int download = 2131230886;
        public static int drawer_item_bg = 2131230887;
        public static int dummy_user = 2131230888;
        public static int edt_bg = 2131230889;
        public static int file_bg = 2131230890;
        public static int filter = 2131230891;
        public static int filter_bg = 2131230892;
        public static int filter_selected_bg = 2131230893;
        public static int folder = 2131230894;
        public static int form_bg = 2131230895;
        public static int ic_launcher_background = 2131230902;
        public static int ic_launcher_foreground = 2131230903;
        public static int login_border_bg = 2131230915;
        public static int logo = 2131230916;
        public static int menu = 2131230938;
        public static int message_circle = 2131230939;
        public static int name_bg = 2131230977;
        public static int name_bg_white = 2131230978;
        public static int not_found = 2131230980;
        public static int open_folder = 2131230993;
        public static int profile_bg = 2131230994;
        public static int search = 2131230996;
        public static int search_bg = 2131230997;
        public static int sent = 2131230998;
        public static int service = 2131230999;
        public static int status = 2131231001;
        public static int status_complete = 2131231002;
        public static int status_pending = 2131231003;

        private drawable() {
        }
    }

    public static final class font {
        public static int poppins = 2131296256;
        public static int poppins_medium = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int addressLayout = 2131361863;
        public static int allServiceLayout = 2131361867;
        public static int bottomLayout = 2131361890;
        public static int bottomNavigation = 2131361891;
        public static int btnAdd = 2131361896;
        public static int btnBuy = 2131361897;
        public static int btnCancel = 2131361898;
        public static int btnCreatePackage = 2131361899;
        public static int btnLogin = 2131361900;
        public static int btnNext = 2131361901;
        public static int btnPay = 2131361902;
        public static int btnSave = 2131361903;
        public static int btnSend = 2131361904;
        public static int btnSendMessage = 2131361905;
        public static int btnUploadKYC = 2131361906;
        public static int btnVerify = 2131361907;
        public static int buyLayout = 2131361909;
        public static int cardAccountancyReport = 2131361913;
        public static int cardChatNow = 2131361914;
        public static int cardCreatePackage = 2131361915;
        public static int cardFeeReport = 2131361916;
        public static int cardFirm = 2131361917;
        public static int cardKyc = 2131361918;
        public static int cardMonthQuarter = 2131361919;
        public static int cardMyPackage = 2131361920;
        public static int cardNewFirm = 2131361921;
        public static int cardOtherReport = 2131361922;
        public static int cardPackage = 2131361923;
        public static int cardPurchasedService = 2131361924;
        public static int cardSent = 2131361925;
        public static int cardService = 2131361926;
        public static int cardWallet = 2131361927;
        public static int cardWorkReport = 2131361928;
        public static int cardYear = 2131361929;
        public static int cardpendingServices = 2131361930;
        public static int chatLayout = 2131361940;
        public static int chatRecycler = 2131361941;
        public static int checkBox = 2131361942;
        public static int container = 2131361960;
        public static int debitSwitch = 2131361976;
        public static int delete = 2131361981;
        public static int detailRecycler = 2131361989;
        public static int dialogMessage = 2131361990;
        public static int dialogTitle = 2131361991;
        public static int districtSpinner = 2131362000;
        public static int edtAadhaar = 2131362016;
        public static int edtAddress = 2131362017;
        public static int edtAmount = 2131362018;
        public static int edtEmail = 2131362019;
        public static int edtForm = 2131362020;
        public static int edtGst = 2131362021;
        public static int edtMessage = 2131362022;
        public static int edtName = 2131362023;
        public static int edtNumber = 2131362024;
        public static int edtPan = 2131362025;
        public static int edtPassword = 2131362026;
        public static int edtPincode = 2131362027;
        public static int edtSearch = 2131362028;
        public static int fileLayout = 2131362041;
        public static int filterLayout = 2131362046;
        public static int firmProgress = 2131362047;
        public static int firmRecycler = 2131362048;
        public static int firmSpinner = 2131362049;
        public static int firmSwitch = 2131362050;
        public static int folderIcon = 2131362059;
        public static int folderName = 2131362060;
        public static int formRecycler = 2131362062;
        public static int home = 2131362078;
        public static int image = 2131362087;
        public static int imageLayout = 2131362088;
        public static int imageRecycler = 2131362089;
        public static int img = 2131362095;
        public static int imgAadhaarback = 2131362096;
        public static int imgBack = 2131362097;
        public static int imgCross = 2131362098;
        public static int imgPan = 2131362099;
        public static int imgProfile = 2131362100;
        public static int imgProfileArrow = 2131362101;
        public static int imgUser = 2131362102;
        public static int imgfrontAadhaar = 2131362103;
        public static int inputLayout = 2131362108;
        public static int itemRootView = 2131362112;
        public static int kycLayout = 2131362116;
        public static int kycNotUpdated = 2131362117;
        public static int kycStatusLayout = 2131362118;
        public static int layout = 2131362120;
        public static int layoutFirm = 2131362121;
        public static int layoutGridViewList = 2131362122;
        public static int layout_dropdown = 2131362124;
        public static int lladdfirm = 2131362136;
        public static int logout = 2131362138;
        public static int lv_service_types = 2131362139;
        public static int main = 2131362143;
        public static int monthRecycler = 2131362174;
        public static int monthlyGetServiceRecycler = 2131362181;
        public static int monthlyServiceProgress = 2131362182;
        public static int monthlyServiceRecycler = 2131362183;
        public static int noDataLayout = 2131362219;
        public static int otpView = 2131362245;
        public static int packageCheckBox = 2131362249;
        public static int packageProgress = 2131362250;
        public static int packageRecycler = 2131362251;
        public static int pdf_layout = 2131362262;
        public static int previewRecycler = 2131362270;
        public static int profile = 2131362271;
        public static int progressBar = 2131362272;
        public static int purchasedServiceRecycler = 2131362275;
        public static int purchasedserviceProgress = 2131362276;
        public static int purchasedserviceRecycler = 2131362277;
        public static int quarterRecycler = 2131362278;
        public static int receivedCard = 2131362281;
        public static int reportLayout = 2131362284;
        public static int reportProgress = 2131362285;
        public static int reportRecycler = 2131362286;
        public static int rl_bg = 2131362293;
        public static int selectProgress = 2131362318;
        public static int selectRecycler = 2131362319;
        public static int sentCard = 2131362323;
        public static int serviceLayout = 2131362324;
        public static int serviceRecycler = 2131362325;
        public static int stateSpinner = 2131362357;
        public static int toolBar = 2131362406;
        public static int topLayout = 2131362410;
        public static int transLayer = 2131362413;
        public static int transactionRecycler = 2131362414;
        public static int tv_nodata = 2131362423;
        public static int txtAccFee = 2131362424;
        public static int txtAdd = 2131362425;
        public static int txtAddress = 2131362426;
        public static int txtAmount = 2131362427;
        public static int txtApril = 2131362428;
        public static int txtAugust = 2131362429;
        public static int txtBalance = 2131362430;
        public static int txtBuy = 2131362431;
        public static int txtCap = 2131362432;
        public static int txtClear = 2131362433;
        public static int txtConfirm = 2131362434;
        public static int txtCount = 2131362435;
        public static int txtDate = 2131362436;
        public static int txtDecember = 2131362437;
        public static int txtDueAmount = 2131362438;
        public static int txtDueDate = 2131362439;
        public static int txtDueDays = 2131362440;
        public static int txtEdit = 2131362441;
        public static int txtEmail = 2131362442;
        public static int txtFebruary = 2131362443;
        public static int txtFile = 2131362444;
        public static int txtFileTitle = 2131362445;
        public static int txtFilter = 2131362446;
        public static int txtFirmGst = 2131362447;
        public static int txtFirmName = 2131362448;
        public static int txtFormTitle = 2131362449;
        public static int txtGst = 2131362450;
        public static int txtGto = 2131362451;
        public static int txtImageTitle = 2131362452;
        public static int txtJanuary = 2131362453;
        public static int txtJuly = 2131362454;
        public static int txtJune = 2131362455;
        public static int txtLogin = 2131362456;
        public static int txtMarch = 2131362457;
        public static int txtMay = 2131362458;
        public static int txtMessage = 2131362459;
        public static int txtMonth = 2131362460;
        public static int txtMonthQuarter = 2131362461;
        public static int txtName = 2131362462;
        public static int txtNovember = 2131362463;
        public static int txtNumber = 2131362464;
        public static int txtOctober = 2131362465;
        public static int txtOrderNo = 2131362466;
        public static int txtOtherFee = 2131362467;
        public static int txtOutStanding = 2131362468;
        public static int txtPackageName = 2131362469;
        public static int txtPaid = 2131362470;
        public static int txtPenalty = 2131362471;
        public static int txtPrice = 2131362472;
        public static int txtRate = 2131362473;
        public static int txtReceivedMessage = 2131362474;
        public static int txtReceivedTime = 2131362475;
        public static int txtReport = 2131362476;
        public static int txtReportName = 2131362477;
        public static int txtResend = 2131362478;
        public static int txtSave = 2131362479;
        public static int txtSelectItem = 2131362480;
        public static int txtSelectTitle = 2131362481;
        public static int txtSentMessage = 2131362482;
        public static int txtSentTime = 2131362483;
        public static int txtSeptember = 2131362484;
        public static int txtService = 2131362485;
        public static int txtServiceName = 2131362486;
        public static int txtServiceRate = 2131362487;
        public static int txtSignUp = 2131362488;
        public static int txtSpinnerItem = 2131362489;
        public static int txtStatus = 2131362490;
        public static int txtTime = 2131362491;
        public static int txtTopUp = 2131362492;
        public static int txtTotal = 2131362493;
        public static int txtTurnOver = 2131362494;
        public static int txtUserEmail = 2131362495;
        public static int txtUserName = 2131362496;
        public static int txtView = 2131362497;
        public static int txtViewFirm = 2131362498;
        public static int txtViewMonthQuarter = 2131362499;
        public static int txtYear = 2131362500;
        public static int userChatRecycler = 2131362509;
        public static int wallet = 2131362520;
        public static int walletLayout = 2131362521;
        public static int webview = 2131362522;
        public static int yearRecycler = 2131362536;
        public static int yearSpinner = 2131362537;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_accountancy_report = 2131558428;
        public static int activity_add_amount = 2131558429;
        public static int activity_add_firm = 2131558430;
        public static int activity_address = 2131558431;
        public static int activity_all_service = 2131558432;
        public static int activity_chat = 2131558433;
        public static int activity_chat_list = 2131558434;
        public static int activity_create_package = 2131558435;
        public static int activity_dashboard = 2131558436;
        public static int activity_dynamic_form = 2131558437;
        public static int activity_fee_report = 2131558438;
        public static int activity_firm = 2131558439;
        public static int activity_form_preview = 2131558440;
        public static int activity_kyc = 2131558441;
        public static int activity_login = 2131558442;
        public static int activity_monthly_services = 2131558443;
        public static int activity_my_firm = 2131558444;
        public static int activity_my_package = 2131558445;
        public static int activity_other_fee_report = 2131558446;
        public static int activity_otp = 2131558447;
        public static int activity_package = 2131558448;
        public static int activity_payment = 2131558449;
        public static int activity_pdf = 2131558450;
        public static int activity_pending_services = 2131558451;
        public static int activity_profile_update = 2131558453;
        public static int activity_purchased_service = 2131558454;
        public static int activity_purchased_services = 2131558455;
        public static int activity_report = 2131558456;
        public static int activity_sign_up = 2131558457;
        public static int activity_splash = 2131558458;
        public static int activity_update_package = 2131558459;
        public static int activity_wallet = 2131558460;
        public static int activity_web_view = 2131558461;
        public static int activity_work_report_monthly_service = 2131558462;
        public static int custom_accountancy_report_item_layout = 2131558463;
        public static int custom_chat_item_layout = 2131558464;
        public static int custom_details_item_layout = 2131558465;
        public static int custom_dialog_kyc_status = 2131558467;
        public static int custom_drawer_layout = 2131558468;
        public static int custom_dynamic_form_image_item = 2131558469;
        public static int custom_dynamic_form_item = 2131558470;
        public static int custom_dynamic_form_preview_item = 2131558471;
        public static int custom_filter_dialog_layout = 2131558472;
        public static int custom_filter_item_layout = 2131558473;
        public static int custom_firm_item_layout = 2131558474;
        public static int custom_firm_select_item_layout = 2131558475;
        public static int custom_monthly_service_item_layout = 2131558476;
        public static int custom_new_chat_dialog_layout = 2131558477;
        public static int custom_other_fee_report_item_layout = 2131558478;
        public static int custom_package_item_layout = 2131558479;
        public static int custom_package_service_item_layout = 2131558480;
        public static int custom_progress_dialog_layout = 2131558481;
        public static int custom_purchased_service_item_layout = 2131558482;
        public static int custom_report_item_layout = 2131558483;
        public static int custom_select_dialog_layout = 2131558484;
        public static int custom_select_firm_dialog_layout = 2131558485;
        public static int custom_select_item_layout = 2131558486;
        public static int custom_select_myfirm_dialog_layout = 2131558487;
        public static int custom_select_service_dialog_layout = 2131558488;
        public static int custom_service_item_layout = 2131558489;
        public static int custom_spinner_item_layout = 2131558490;
        public static int custom_transaction_item_layout = 2131558491;
        public static int custom_user_chat_item_layout = 2131558492;
        public static int custom_year_filter_dialog_layout = 2131558493;
        public static int dialog_service_types = 2131558510;
        public static int folder_item = 2131558511;
        public static int fragment_home = 2131558512;
        public static int fragment_profile = 2131558513;
        public static int layout_purchased_service = 2131558514;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_menu = 2131689472;
        public static int dash_menu = 2131689473;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951645;
        public static int hello_blank_fragment = 2131951673;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017163;
        public static int CustomDialogTheme = 2132017453;
        public static int DialogAnimation = 2132017454;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;

        private xml() {
        }
    }

    private R() {
    }
}
