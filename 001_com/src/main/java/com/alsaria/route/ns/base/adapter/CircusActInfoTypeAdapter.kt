/*
 * Reads a circus activity object from JSON into CircusActInfoDTO for Gson. Keys are matched by
 * name, so their order in the input does not matter, and unknown keys are skipped.
 */
package com.alsaria.route.ns.base.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.alsaria.route.ns.bean.CircusActInfoDTO
import java.io.IOException

class CircusActInfoTypeAdapter : TypeAdapter<CircusActInfoDTO>() {

    override fun read(`in`: JsonReader): CircusActInfoDTO {
        return readCircusActInfo(`in`)
    }

    override fun write(out: JsonWriter?, value: CircusActInfoDTO?) {
        writeCircusActInfo(out, value)
    }

    @Throws(IOException::class)
    fun readCircusActInfo(reader: JsonReader): CircusActInfoDTO {
        val dto = CircusActInfoDTO()

        reader.beginObject()
        // A JSON null on any listed key throws, because nextString and nextInt do not accept null;
        // only unlisted keys reach skipValue. A key that appears twice overwrites its earlier
        // value, and an absent key leaves the DTO's default in place.
        while (reader.hasNext()) {
            val name = reader.nextName() ?: continue
            when(name) {
                "circusActEndTime" -> dto.circusActEndTime = reader.nextString()
                "circusActStartTime" -> dto.circusActStartTime = reader.nextString()
                "circusActId" -> dto.circusActId = reader.nextString()
                "stock" -> dto.stock = reader.nextInt()
                "goodsId" -> dto.goodsId = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return dto
    }

    fun writeCircusActInfo(writer: JsonWriter?, dto: CircusActInfoDTO?) { }
}
