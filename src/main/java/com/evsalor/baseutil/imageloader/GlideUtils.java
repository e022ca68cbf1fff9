/*
 * Declares no fields or methods.
 */
package com.evsalor.baseutil.imageloader;

public class GlideUtils {

}
