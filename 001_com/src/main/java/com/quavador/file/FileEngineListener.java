/*
 * Marker listener type for file engines that adds nothing to BaseListener.
 */
package com.quavador.file;

import com.quavador.BaseListener;

public interface FileEngineListener extends BaseListener{
   
}
