package com.altenex.youchangsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int transparent_background=0x7f020000;
	}
	public static final class string {
		public static final int app_name=0x7f030000;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f040000;
		/**
		Base application theme.
		 */
		public static final int AppTheme=0x7f040001;
		/**
		透明主题
		 */
		public static final int TransparenceTheme=0x7f040002;
	}
}
