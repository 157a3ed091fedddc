/*
 * Serializable instalment description: an optional title plus a non-null list of content lines.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class InstalmentDescNs(val title:String?, val content:List<String>):Serializable
