/*
 * Gson fills message and data from each endpoint's JSON response body.
 */
package com.norvitix.abhavpn.api

class ApiCallback(
    val message: String,
    val data: String
)
