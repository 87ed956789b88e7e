/*
 * Declares no fields or methods, so it carries no data.
 */
package com.melvino.hpay.Bean;

public class MercChantiInfoResponseDTO {
}
