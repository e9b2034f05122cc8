/*
 * Holds optional load success and failure callbacks; failure receives a String.
 */
package com.zenvoria.team.sdk.ad

class AdLoadDsl {

    var onSuccess: (() -> Unit)? = null

    var onFailure: ((String) -> Unit)? = null

}
