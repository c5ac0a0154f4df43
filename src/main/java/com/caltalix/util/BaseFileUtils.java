/*
 * Static file helpers that delegate to the BaseFileUtils class in the impl.util package. The only
 * method not delegated is the package-private getCanonicalPath. The private constructor keeps the
 * class from being instantiated.
 */
package com.caltalix.util;

import java.io.File;

public final class BaseFileUtils {
		// Determine if the file is a binary file, return true if so.
		public static boolean isBinary(File file) throws java.io.IOException{
            // Any IOException from reading the file propagates to the caller unchanged.
            return com.borland.cylavan.impl.util.BaseFileUtils.isBinary(file);
		}

        public static final boolean isAbsolute(String strFile) { 
            return com.borland.cylavan.impl.util.BaseFileUtils.isAbsolute(strFile);
        }

        public static final String getAbsolutePath(String strPath) {
            return com.borland.cylavan.impl.util.BaseFileUtils.getAbsolutePath(strPath);
        }

        public static final String getCanonicalPathName(String strPath, boolean isCaseUp) {
            return com.borland.cylavan.impl.util.BaseFileUtils.getCanonicalPathName(strPath, isCaseUp);
        }

        public static final String fullyResolvedPath(String strPath, String strProject) {
            return com.borland.cylavan.impl.util.BaseFileUtils.fullyResolvedPath(strPath, strProject);
        }

		private BaseFileUtils(){} // so no one instantiates this

        // Placeholder; always returns an empty string.
        static final String getCanonicalPath(String strPath, boolean isCaseDown, char slashtype)
        {
            return "";
        }
}
