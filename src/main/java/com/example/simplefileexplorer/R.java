package com.example.simplefileexplorer;

public final class R {
    public static final class drawable {
        public static int ic_file = 2131165329;
        public static int ic_folder = 2131165330;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_select = 2131230825;
        public static int cl_background = 2131230849;
        public static int frame_layout = 2131230963;
        public static int iv_file = 2131230997;
        public static int iv_file_type = 2131230998;
        public static int path_text_view = 2131231142;
        public static int recycler_file_explorer = 2131231164;
        public static int root = 2131231171;
        public static int tv_file_absolute_path = 2131231322;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_simple_file_explorer = 2131427363;
        public static int file_explorer_list = 2131427383;
        public static int fragment_simple_file_explorer = 2131427387;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_simple_file_explorer = 2131558405;

        private menu() {
        }
    }

    public static final class string {
        public static int app_name = 2131755037;
        public static int hello_blank_fragment = 2131755076;

        private string() {
        }
    }

    private R() {
    }
}
