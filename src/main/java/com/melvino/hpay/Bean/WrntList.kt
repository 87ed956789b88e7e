package com.melvino.hpay.Bean

/** A list the server sends with the merchant's details; no element is read. */
class WrntList : ArrayList<Any>()
