/*
 * A single immutable record holding a fixed set of read-only values, mostly strings, with a few
 * numeric fields and three nested list objects.
 */
package com.melvino.hpay.Bean

/**
 * As a data class, its equality, hashCode, toString and copy use every constructor property. No
 * property is nullable, so anything building it must supply every value.
 */
data class Response (
    val T0creditCardFee: String,
    val T0debit: String,
    val T0debitCardFee: String,
    val T1credit: Int,
    val T1creditCardFee: String,
    val T1debit: Int,
    val T1debitCardFee: String,
    val agentName: String,
    val agentnum: String,
    val bankProvinceCity: String,
    val bankcity: String,
    val bankname: String,
    val bankpro: String,
    val cleartype: String,
    val clrMerc: String,
    val corporationName: String,
    val corporationPhone: String,
    val crpIdNo: String,
    val headquartersbank: String,
    val id: Long,
    val isSign: String,
    val mccCd: String,
    val mercName: String,
    val mercNum: String,
    val minAmount: String,
    val phone: String,
    val provinceCity: String,
    val routeType: String,
    val settlementname: String,
    val taxCertId: String,
    val videoCheck: String,
    val creditCardCheck: String,
    val wrntList: WrntList,
    val commonlyList: CommonlyList,
    val movePayList:MovePayList
)
