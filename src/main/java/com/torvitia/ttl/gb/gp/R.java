package com.torvitia.ttl.gb.gp;

public final class R {

	private R() {}

	/**
	 * mipmap资源文件
	 */
	public static final class mipmap {
		private mipmap() {}
		public static final int ic_launcher = 0x7f0d0004;
		public static final int ic_launcher_round = 0x7f0d0005;
	}

    public static final class string {
		private string() {}
		public static final int app_name = 0x7f0e0021;
	}

    public static final class xml {
        private xml() {}
        public static final int backup_rules = 0x7f110000;
        public static final int data_extraction_rules = 0x7f110001;
    }
}
