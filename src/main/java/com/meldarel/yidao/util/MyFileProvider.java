/*
 * Extends the AndroidX FileProvider unchanged; all content URI behaviour comes from the parent
 * class.
 */
package com.meldarel.yidao.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
