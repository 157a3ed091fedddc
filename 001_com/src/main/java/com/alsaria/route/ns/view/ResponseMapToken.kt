/*
 * Gson type token for parsing responses into a String-keyed HashMap.
 */
package com.alsaria.route.ns.view

import com.google.gson.reflect.TypeToken

class ResponseMapToken internal constructor() : TypeToken<HashMap<String, Any>>()
