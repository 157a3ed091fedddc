/*
 * Holds a set of field flags as strings, plus a travel type, a branch name and a count, and turns
 * them into a ClientCheckPerson through toClientCheckPerson. In that conversion each flag becomes
 * true only when its string is exactly "Y".
 */
package com.alsaria.route.ns.bean

import com.alsaria.route.bean.ClientCheckPerson

import java.io.Serializable

/**
 * Every property except count is optional and defaults to null; count must be given and stays
 * mutable after construction.
 */
data class NsClientOrdRequiredDTO(
        val firstNameFlag: String? = null,
        val lastNameFlag: String? = null,
        val fullNameFlag: String? = null,
        val genderFlag: String? = null,
        val mobileFlag: String? = null,
        val phoneFlag: String? = null,
        val faxFlag: String? = null,
        val emailFlag: String? = null,
        val nationalityFlag: String? = null,
        val idFlag: String? = null,
        val passportFlag: String? = null,
        val hkMcPassFlag: String? = null,
        val twPassFlag: String? = null,
        val birthFlag: String? = null,
        val twResidentFlag: String? = null,
        val hkResidentFlag: String? = null,
        val travelType: String? = null,
        val branchName: String? = null,
        var count: Int
) : Serializable {
    /**
     * Builds a new ClientCheckPerson on each call; inside apply, a bare this means the target
     * object, so this@NsClientOrdRequiredDTO is needed to read the DTO's same-named fields.
     */
    fun toClientCheckPerson(): ClientCheckPerson =
            ClientCheckPerson().apply {
                // Mapping used for every flag: "Y" gives true, while "N", "y", "" or null all give
                // false, because the equality check is case-sensitive.
                this.firstNameFlag = if (this@NsClientOrdRequiredDTO.firstNameFlag != null) "Y" == this@NsClientOrdRequiredDTO.firstNameFlag else false
                this.lastNameFlag = if (this@NsClientOrdRequiredDTO.lastNameFlag != null) "Y" == this@NsClientOrdRequiredDTO.lastNameFlag else false
                this.fullNameFlag = if (this@NsClientOrdRequiredDTO.fullNameFlag != null) "Y" == this@NsClientOrdRequiredDTO.fullNameFlag else false
                this.genderFlag = if (this@NsClientOrdRequiredDTO.genderFlag != null) "Y" == this@NsClientOrdRequiredDTO.genderFlag else false
                this.mobileFlag = if (this@NsClientOrdRequiredDTO.mobileFlag != null) "Y" == this@NsClientOrdRequiredDTO.mobileFlag else false
                this.phoneFlag = if (this@NsClientOrdRequiredDTO.phoneFlag != null) "Y" == this@NsClientOrdRequiredDTO.phoneFlag else false
                this.faxFlag = if (this@NsClientOrdRequiredDTO.faxFlag != null) "Y" == this@NsClientOrdRequiredDTO.faxFlag else false
                this.emailFlag = if (this@NsClientOrdRequiredDTO.emailFlag != null) "Y" == this@NsClientOrdRequiredDTO.emailFlag else false
                this.nationalityFlag = if (this@NsClientOrdRequiredDTO.nationalityFlag != null) "Y" == this@NsClientOrdRequiredDTO.nationalityFlag else false
                // From here the flags are set through setter calls rather than property
                // assignment, but the same "Y"-only mapping applies.
                setIdFlag(if (this@NsClientOrdRequiredDTO.idFlag != null) "Y" == this@NsClientOrdRequiredDTO.idFlag else false)
                setPassportFlag(if (this@NsClientOrdRequiredDTO.passportFlag != null) "Y" == this@NsClientOrdRequiredDTO.passportFlag else false)
                // hkMcPassFlag is passed to setPassFlag, so the source and target names differ
                // here.
                setPassFlag(if (this@NsClientOrdRequiredDTO.hkMcPassFlag != null) "Y" == this@NsClientOrdRequiredDTO.hkMcPassFlag else false)
                setTwPassFlag(if (this@NsClientOrdRequiredDTO.twPassFlag != null) "Y" == this@NsClientOrdRequiredDTO.twPassFlag else false)
                setBirthFlag(if (this@NsClientOrdRequiredDTO.birthFlag != null) "Y" == this@NsClientOrdRequiredDTO.birthFlag else false)
                setTwResidentFlag(if (this@NsClientOrdRequiredDTO.twResidentFlag != null) "Y" == this@NsClientOrdRequiredDTO.twResidentFlag else false)
                setHkResidentFlag(if (this@NsClientOrdRequiredDTO.hkResidentFlag != null) "Y" == this@NsClientOrdRequiredDTO.hkResidentFlag else false)
                // travelType and branchName are copied unchanged, including null.
                setTravelType(this@NsClientOrdRequiredDTO.travelType)
                setBranchName(this@NsClientOrdRequiredDTO.branchName)
                // count is copied as it is at call time; changing the DTO's count later does not
                // update an object that has already been built.
                this.count = this@NsClientOrdRequiredDTO.count
            }
}
