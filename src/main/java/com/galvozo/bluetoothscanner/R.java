package com.galvozo.bluetoothscanner;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int dimColor = 0x7f05005c;
        public static int purple_200 = 0x7f0502e8;
        public static int purple_500 = 0x7f0502e9;
        public static int purple_700 = 0x7f0502ea;
        public static int teal_200 = 0x7f0502fb;
        public static int teal_700 = 0x7f0502fc;
        public static int textColorHint = 0x7f0502fd;
        public static int white = 0x7f050303;
    }

    public static final class drawable {
        private drawable() {}

        public static int device_connected = 0x7f07008b;
        public static int device_disconnected = 0x7f07008c;
        public static int ic_launcher_background = 0x7f070094;
        public static int ic_launcher_foreground = 0x7f070095;
    }

    public static final class id {
        private id() {}

        public static int bonded_device_layout = 0x7f080061;
        public static int bonded_device_recycler_view = 0x7f080062;
        public static int bonded_device_title_text_view = 0x7f080063;
        public static int classic_address_edit_text = 0x7f080082;
        public static int classic_clear_address = 0x7f080083;
        public static int classic_clear_all = 0x7f080084;
        public static int classic_clear_name = 0x7f080085;
        public static int classic_dim_layout = 0x7f080086;
        public static int classic_filters_control_layout = 0x7f080087;
        public static int classic_filters_layout = 0x7f080088;
        public static int classic_filters_overview_text_view = 0x7f080089;
        public static int classic_indicator_view = 0x7f08008a;
        public static int classic_name_edit_text = 0x7f08008b;
        public static int classic_name_filter_options = 0x7f08008c;
        public static int classic_swipe_refresh_layout = 0x7f08008d;
        public static int device_address = 0x7f0800b2;
        public static int device_container = 0x7f0800b3;
        public static int device_name = 0x7f0800b4;
        public static int device_rssi = 0x7f0800b5;
        public static int device_state_image_view = 0x7f0800b6;
        public static int found_device_divider = 0x7f0800ed;
        public static int found_device_layout = 0x7f0800ee;
        public static int found_device_recycler_view = 0x7f0800ef;
        public static int found_device_title_text_view = 0x7f0800f0;
        public static int fragment_container_view = 0x7f0800f1;
        public static int le_address_edit_text = 0x7f08011e;
        public static int le_clear_address = 0x7f08011f;
        public static int le_clear_all = 0x7f080120;
        public static int le_clear_data = 0x7f080121;
        public static int le_clear_name = 0x7f080122;
        public static int le_data_edit_text = 0x7f080123;
        public static int le_dim_layout = 0x7f080124;
        public static int le_filters_control_layout = 0x7f080125;
        public static int le_filters_layout = 0x7f080126;
        public static int le_filters_overview_text_view = 0x7f080127;
        public static int le_indicator_view = 0x7f080128;
        public static int le_name_edit_text = 0x7f080129;
        public static int le_name_filter_options = 0x7f08012a;
        public static int le_recycler_view = 0x7f08012b;
        public static int le_rssi_filter_slider = 0x7f08012c;
        public static int le_rssi_text_view = 0x7f08012d;
        public static int le_swipe_refresh_layout = 0x7f08012e;
        public static int option_with_name = 0x7f080199;
        public static int progress_bar = 0x7f0801b4;
        public static int scan = 0x7f0801cb;
    }

    public static final class layout {
        private layout() {}

        public static int activity_ble_device_list = 0x7f0b001c;
        public static int activity_bt_device_list = 0x7f0b001e;
        public static int bonded_device_item = 0x7f0b0024;
        public static int classic_device_item = 0x7f0b0025;
        public static int fragment_ble_device_list = 0x7f0b0038;
        public static int fragment_bt_device_list = 0x7f0b0039;
        public static int le_device_item = 0x7f0b003f;
    }

    public static final class menu {
        private menu() {}

        public static int menu_bt = 0x7f0d0000;
        public static int menu_name_filter = 0x7f0d0003;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_close_filter = 0x7f0e0000;
        public static int ic_filter_address = 0x7f0e0001;
        public static int ic_filter_data = 0x7f0e0002;
        public static int ic_filter_name = 0x7f0e0003;
        public static int ic_filter_options = 0x7f0e0004;
        public static int ic_filter_rssi = 0x7f0e0005;
        public static int ic_hide_filters = 0x7f0e0006;
        public static int ic_launcher = 0x7f0e0007;
        public static int ic_launcher_round = 0x7f0e0008;
    }

    public static final class string {
        private string() {}

        public static int ble_scanner = 0x7f100020;
        public static int bonded_devices = 0x7f100021;
        public static int bt_scanner = 0x7f100028;
        public static int cancel_discovery = 0x7f100029;
        public static int filter_by_address = 0x7f100039;
        public static int filter_by_adv_data = 0x7f10003a;
        public static int filter_by_name = 0x7f10003b;
        public static int found_devices = 0x7f100043;
        public static int no_filter = 0x7f1000d8;
        public static int open_bluetooth_refused = 0x7f1000da;
        public static int rssi_format = 0x7f100124;
        public static int scan_failed = 0x7f100128;
        public static int start_discovery = 0x7f10013f;
        public static int start_scan = 0x7f100140;
        public static int stop_scan = 0x7f100142;
        public static int unknown_device = 0x7f100147;
        public static int with_name = 0x7f100152;
    }

    public static final class style {
        private style() {}

        public static int FilterBase = 0x7f110120;
        public static int FilterClear = 0x7f110121;
        public static int FilterEditText = 0x7f110122;
        public static int FilterIcon = 0x7f110123;
        public static int FilterLayout = 0x7f110124;
        public static int FilterOptions = 0x7f110125;
        public static int FilterSlider = 0x7f110126;
        public static int Theme_BluetoothScanner = 0x7f11024a;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
    }
}
