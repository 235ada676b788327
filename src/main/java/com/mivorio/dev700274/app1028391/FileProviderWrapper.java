/*
 * Subclasses the support library's FileProvider unchanged, adding no behaviour.
 */
package com.mivorio.dev700274.app1028391;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
