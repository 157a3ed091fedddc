/*
 * Helpers that pull specific lists out of nested product-resource DTOs, pick tickets with a
 * positive add number, read a ticket's lowest price and build per-section beans for a hotel
 * package. Each lookup walks its chain one level at a time and returns null, an empty string or 0
 * as soon as a level is missing. Where a level is a list, only its first element is read. The
 * methods share no state, so they can be called in any order.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.ns.bean.DockTicketPriceCalendarResultDTO;
import com.alsaria.route.ns.bean.NsHotelPackageDetailBean;
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo;
import com.alsaria.route.ns.bean.NsProductResource;
import com.alsaria.route.ns.bean.OptionalResourcesDTO;
import com.alsaria.route.ns.bean.RequiredResourcesGroupDTO;
import com.alsaria.route.ns.bean.ResourceGroupDTO;
import com.alsaria.route.ns.bean.ResourceSegmentDTO;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;
import com.alsaria.route.ns.bean.TicketResourceDTO;
import com.alsaria.route.ns.bean.TicketSpecDTO;

import java.util.ArrayList;
import java.util.List;

public class HotelResourceUtils {

    // typeFlag: 0 酒店, 1 酒店套餐, 2 门票
    public static List<ResourceTimeSegmentGroupDTO> getTimeSegments(NsProductResource nsProductResource, int typeFlag) {
        if (nsProductResource == null) {
            return null;
        }
        RequiredResourcesGroupDTO requiredResourcesGroupDTO = nsProductResource.getRequiredResourcesGroup();

        if (requiredResourcesGroupDTO == null) {
            return null;
        }

        // Any typeFlag other than 0, 1 or 2 leaves this null, so the method returns null just
        // below.
        List<ResourceSegmentDTO> resourceSegmentDTOList = null;
        if (0 == typeFlag) {
            resourceSegmentDTOList = requiredResourcesGroupDTO.getHotelSegmentDTOS();
        } else if (1 == typeFlag) {
            resourceSegmentDTOList = requiredResourcesGroupDTO.getHotelPackageSegmentDTOS();
        } else if (2 == typeFlag) {
            resourceSegmentDTOList = requiredResourcesGroupDTO.getTicketSegmentDTOS();
        }

        // Null and an empty list are treated the same, so callers never get an empty list back,
        // only null.
        if (!CollectionUtils.isNotEmpty(resourceSegmentDTOList)) {
            return null;
        }

        // Only the first segment and, below, its first resource group are read; later segments or
        // groups are never examined.
        ResourceSegmentDTO resourceSegmentDTO = resourceSegmentDTOList.get(0);
        if (resourceSegmentDTO == null) {
            return null;
        }

        List<ResourceGroupDTO> resourceGroupDTOs = resourceSegmentDTO.getResourceGroupDTOS();
        if (!CollectionUtils.isNotEmpty(resourceGroupDTOs)) {
            return null;
        }

        ResourceGroupDTO resourceGroupDTO = resourceGroupDTOs.get(0);
        if (resourceGroupDTO == null) {
            return null;
        }

        List<ResourceTimeSegmentGroupDTO> timeSegmentGroupDTOS = resourceGroupDTO.getResourceTimeSegmentGroupDTOS();
        if (!CollectionUtils.isNotEmpty(timeSegmentGroupDTOS)) {
            return null;
        }
        return timeSegmentGroupDTOS;
    }


    /**
     * Scans ticket, then spec, then resource in list order and returns the first ticket that has
     * any resource with addNumber above zero. For example, if ticket A has only resources with
     * addNumber 0 and ticket B's second spec has one with addNumber 2, B is returned. Returns null
     * if none match or the input is null or empty.
     */
    public static ScenicTicketResourceDTO findAvailableTicket(ResourceTimeSegmentGroupDTO resourceTimeSegmentGroupDTO) {
        if (resourceTimeSegmentGroupDTO == null) {
            return null;
        }
        List<ScenicTicketResourceDTO> list = resourceTimeSegmentGroupDTO.getTicketResources();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        int ticketResourceLen = list.size();
        for (int j = 0; j < ticketResourceLen; j++) {
            ScenicTicketResourceDTO scenicTicketResourceDTO = list.get(j);
            // Null entries are skipped at every level rather than ending the scan.
            if (scenicTicketResourceDTO == null) {
                continue;
            }
            List<TicketSpecDTO> ticketSpecDTOS = scenicTicketResourceDTO.getTicketSpecDTOS();
            if (CollectionUtils.isNotEmpty(ticketSpecDTOS)) {
                int ticketSpecLen = ticketSpecDTOS.size();
                for (int m = 0; m < ticketSpecLen; m++) {
                    TicketSpecDTO ticketSpecDTO = ticketSpecDTOS.get(m);
                    if (ticketSpecDTO == null) {
                        continue;
                    }
                    List<TicketResourceDTO> ticketResourceDTOS = ticketSpecDTO.getTicketResourceDTOS();
                    if (CollectionUtils.isNotEmpty(ticketResourceDTOS)) {
                        int ticketResourceDTO = ticketResourceDTOS.size();
                        for (int k = 0; k < ticketResourceDTO; k++) {
                            TicketResourceDTO ticketResourceDTO1 = ticketResourceDTOS.get(k);
                            // Returns the outer ticket object, not the matching spec or resource.
                            if (ticketResourceDTO1 != null && ticketResourceDTO1.getAddNumber() > 0) {
                                return scenicTicketResourceDTO;
                            }
                        }
                    }
                }
            }
        }

        // Reached when no resource anywhere in the group has addNumber above zero.
        return null;
    }

    /**
     * 获取可选产品票信息
     */
    public static List<ScenicTicketResourceDTO> getOptionalTicketSegments(NsProductResource nsProductResource) {
        if (nsProductResource == null) {
            return null;
        }
        OptionalResourcesDTO optionalResources = nsProductResource.getOptionalResources();
        if (optionalResources == null) {
            return null;
        }
        // Optional tickets sit directly on the optional-resources object, with no segment or group
        // levels as on the required side.
        List<ScenicTicketResourceDTO> scenicTicketResourceDTOList = optionalResources.getTicketSegmentDTOS();
        if (!CollectionUtils.isNotEmpty(scenicTicketResourceDTOList)) {
            return null;
        }

        return scenicTicketResourceDTOList;
    }

    /**
     * Only the first resource in the list is read. Its minPrice string wins when non-empty;
     * otherwise the price of its first calendar entry is turned into text. If neither is there,
     * the method returns the unchanged minPrice value, or an empty string when the list or its
     * first item is missing.
     */
    public static String getMinPriceText(List<TicketResourceDTO> ticketResourceDTOList) {
        if (!CollectionUtils.isNotEmpty(ticketResourceDTOList)) {
            return "";
        }
        if (ticketResourceDTOList.get(0) == null) {
            return "";
        }
        String priceText = ticketResourceDTOList.get(0).getMinPrice();
        if (TextUtils.isEmpty(priceText)) {
            List<DockTicketPriceCalendarResultDTO> dockTicketPriceCalendarResultDTO = ticketResourceDTOList.get(0).getDockTicketPriceCalendarResultDTO();
            if (CollectionUtils.isNotEmpty(dockTicketPriceCalendarResultDTO)) {
                if (dockTicketPriceCalendarResultDTO.get(0) != null) {
                    // Concatenating with an empty string turns the calendar price into its plain
                    // string form.
                    priceText = "" + dockTicketPriceCalendarResultDTO.get(0).getPrice();
                }
            }
        }
        return priceText;
    }


    /**
     * Returns 0 for a null resource. A minPrice that parses to zero or less falls back to the
     * first calendar entry's price. For example, minPrice "0" with a first calendar price of 128
     * gives 128.
     */
    public static double getMinPriceValue(TicketResourceDTO ticketResourceDTO) {
        double minPriceValue = 0;
        if (ticketResourceDTO != null) {
            minPriceValue = ArithmeticUtils.parseDouble(ticketResourceDTO.getMinPrice());
            if (minPriceValue <= 0) {
                List<DockTicketPriceCalendarResultDTO> dockTicketPriceCalendarResultDTO = ticketResourceDTO.getDockTicketPriceCalendarResultDTO();
                // The fallback is skipped when the calendar list is empty or its first entry is
                // null, so the parsed value, possibly 0 or negative, is returned.
                if (CollectionUtils.isNotEmpty(dockTicketPriceCalendarResultDTO) && dockTicketPriceCalendarResultDTO.get(0) != null) {
                    minPriceValue = dockTicketPriceCalendarResultDTO.get(0).getPrice();
                }
            }
        }
        return minPriceValue;
    }

    /**
     * 构造显示数据
     */
    public static List<NsHotelPackageDetailBean> buildPackageBeans(NsHotelPackageDetailInfo item) {
        // Adds one bean per non-empty section in a fixed order: hotel, tickets, repasts,
        // libertinism, obtains. Each bean carries one section's data and sets only that section's
        // show flag. item must not be null, since it is dereferenced without a check.
        List<NsHotelPackageDetailBean> packageBeans = new ArrayList<>();

        if (item.getHotelInfoDTO() != null) {
            NsHotelPackageDetailBean hotelItem = new NsHotelPackageDetailBean();
            // A hotel bean is only added when the hotel info also holds a hotel DTO; hotel info
            // without one adds nothing.
            if (item.getHotelInfoDTO() != null
                    && item.getHotelInfoDTO().getHotelDTO() != null) {
                hotelItem.hotelInfoDTO = item.getHotelInfoDTO();
                hotelItem.showHotel = true;
                packageBeans.add(hotelItem);
            }
        }

        // A null list and an empty list both leave this section out. The same holds for each
        // section below.
        if (item.getPackageTicketDTOS() != null
                && item.getPackageTicketDTOS().size() > 0) {
            NsHotelPackageDetailBean ticketBean = new NsHotelPackageDetailBean();
            ticketBean.packageTicketDTOList = item.getPackageTicketDTOS();
            ticketBean.showTicket = true;
            packageBeans.add(ticketBean);
        }

        if (item.getPackageRepastDTOS() != null
                && item.getPackageRepastDTOS().size() > 0) {
            NsHotelPackageDetailBean repastBean = new NsHotelPackageDetailBean();
            repastBean.packageRepastDTOS = item.getPackageRepastDTOS();
            repastBean.showRepast = true;
            packageBeans.add(repastBean);
        }

        if (item.getPackageLibertinismDTOS() != null
                && item.getPackageLibertinismDTOS().size() > 0) {
            NsHotelPackageDetailBean libertinismBean = new NsHotelPackageDetailBean();
            libertinismBean.packageLibertinismDTOS = item
                    .getPackageLibertinismDTOS();
            libertinismBean.showLibertinism = true;
            packageBeans.add(libertinismBean);
        }

        if (item.getObtains() != null
                && item.getObtains().size() > 0) {
            NsHotelPackageDetailBean obtainsBean = new NsHotelPackageDetailBean();
            obtainsBean.obtains = item
                    .getObtains();
            obtainsBean.showObtain = true;
            packageBeans.add(obtainsBean);
        }

        // The list may be empty, never null.
        return packageBeans;
    }


}
