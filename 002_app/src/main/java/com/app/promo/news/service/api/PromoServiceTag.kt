/*
 * Empty marker type that is passed with each dispatch call to PromoServiceProvider.
 */
package com.app.promo.news.service.api

interface PromoServiceTag
