/*
 * Reads one dock ticket price-calendar entry into DockTicketPriceCalendarResultDTO for Gson. A
 * when on each key's name maps known keys to fields and skips the rest, so key order and extra
 * fields do not matter.
 */
package com.alsaria.route.ns.base.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.alsaria.route.ns.bean.DockTicketPriceCalendarResultDTO
import java.io.IOException

class DockTicketPriceCalendarTypeAdapter : TypeAdapter<DockTicketPriceCalendarResultDTO>() {

    override fun read(`in`: JsonReader): DockTicketPriceCalendarResultDTO {
        return readDockTicketPriceCalendar(`in`)
    }

    override fun write(out: JsonWriter?, value: DockTicketPriceCalendarResultDTO?) {
        writeDockTicketPriceCalendar(out, value)
    }

    @Throws(IOException::class)
    fun readDockTicketPriceCalendar(reader: JsonReader): DockTicketPriceCalendarResultDTO {
        val resultDTO = DockTicketPriceCalendarResultDTO()
        // The reader must sit at the start of an object; an array or a primitive here makes
        // beginObject throw IllegalStateException.
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName() ?: continue
            // Flags such as oversellFlag and onsaleFlag are read as strings, so a JSON true or
            // false makes nextString throw, while a number like 1 comes back as "1". price uses
            // nextDouble, which also parses a numeric string, so "88.5" gives 88.5.
            when(name) {
                "specDate" -> resultDTO.specDate = reader.nextString()
                "startDate" -> resultDTO.startDate = reader.nextString()
                "cancelStrategyDesc" -> resultDTO.cancelStrategyDesc = reader.nextString()
                "endDate" -> resultDTO.endDate = reader.nextString()
                "oversellFlag" -> resultDTO.oversellFlag = reader.nextString()
                "specDateDesc" -> resultDTO.specDateDesc = reader.nextString()
                "cancelStrategy" -> resultDTO.cancelStrategy = reader.nextString()
                "cancelStrategyStr" -> resultDTO.cancelStrategyStr = reader.nextString()
                "price" -> resultDTO.price = reader.nextDouble()
                "stock" -> resultDTO.stock = reader.nextInt()
                "onsaleFlag" -> resultDTO.onsaleFlag = reader.nextString()
                "timePriceId" -> resultDTO.timePriceId = reader.nextString()
                "bookLimitType" -> resultDTO.bookLimitType = reader.nextString()
                "aheadBookTime" -> resultDTO.aheadBookTime = reader.nextString()
                "suppGoodsId" -> resultDTO.suppGoodsId = reader.nextString()
                "stockFlag" -> resultDTO.stockFlag = reader.nextString()
                "latestCancelTime" -> resultDTO.latestCancelTime = reader.nextString()
                else -> reader.skipValue()
            }
        }
        // After the loop only the closing brace remains; endObject consumes it and the filled DTO
        // is returned.
        reader.endObject()
        return resultDTO
    }

    fun writeDockTicketPriceCalendar(writer: JsonWriter?, dto: DockTicketPriceCalendarResultDTO?) {

    }
}
