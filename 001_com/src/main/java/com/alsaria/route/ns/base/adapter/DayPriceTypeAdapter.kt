/*
 * Parses one day's price entry into DayPriceDTO for Gson by walking the object's keys and
 * assigning each known one. Counts and limits are read as Int, while prices, status, labels and
 * the date stay strings.
 */
package com.alsaria.route.ns.base.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.alsaria.route.ns.bean.DayPriceDTO
import java.io.IOException

class DayPriceTypeAdapter : TypeAdapter<DayPriceDTO>() {

    override fun read(`in`: JsonReader): DayPriceDTO {
        return readDayPrice(`in`)
    }

    override fun write(out: JsonWriter?, value: DayPriceDTO?) {
        writeDayPrice(out, value)
    }

    @Throws(IOException::class)
    fun readDayPrice(reader: JsonReader): DayPriceDTO {
        val dto = DayPriceDTO()

        reader.beginObject()
        while (reader.hasNext()) {
            // Unlisted keys are consumed with skipValue, which accepts any value type.
            // An unlisted null, boolean, array or object is skipped.
            val name = reader.nextName()
            // nextString also accepts a JSON number and returns its literal text, so "salePrice":
            // 1299.5 becomes "1299.5". nextInt accepts 12 or 12.0 but throws NumberFormatException
            // for 12.5. A key that is absent leaves the DTO's default in place.
            when (name) {
                "inventory" -> dto.inventory = reader.nextInt()
                "childNumDisplayFlag" -> dto.childNumDisplayFlag = reader.nextInt()
                "groupMemberLimit" -> dto.groupMemberLimit = reader.nextInt()
                "status" -> dto.status = reader.nextString()
                "salePrice" -> dto.salePrice = reader.nextString()
                "nuit" -> dto.nuit = reader.nextString()
                "stock" -> dto.stock = reader.nextInt()
                "adultPrice" -> dto.adultPrice = reader.nextString()
                "maxBookChild" -> dto.maxBookChild = reader.nextInt()
                "maxBookPerson" -> dto.maxBookPerson = reader.nextInt()
                "minBookChild" -> dto.minBookChild = reader.nextInt()
                "endLabel" -> dto.endLabel = reader.nextString()
                "saleDate" -> dto.saleDate = reader.nextString()
                else -> reader.skipValue()
            }
        }
        // Consumes the closing brace, so the enclosing reader continues with the next value.
        reader.endObject()
        return dto
    }

    fun writeDayPrice(writer: JsonWriter?, dto: DayPriceDTO?) {

    }
}
