/*
 * Immutable value holding an optional title, content text and optional list of string pairs.
 */
package com.alsaria.android.foundation.uikit.view

data class GenericGridTabVo(val title: String?, val content: String?, val contents: List<Pair<String, String>>? = null)
