/*
 * Carries the ticket part of a package group; ProdPackageGroupVo uses startDay for ticket
 * categories.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdPackageGroupTicketVo implements Serializable {


    public String groupTicketId;
    public String groupId;
    public String startDay;//取productBranch。size()-1
}
