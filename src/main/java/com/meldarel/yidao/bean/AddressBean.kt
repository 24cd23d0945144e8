package com.meldarel.yidao.bean

import java.io.Serializable

/**
 * A shipping address. isDefault is 1 for the default address, else 0. toString covers every field,
 * which CreateAddressActivity relies on to tell whether an edit changed anything.
 */
data class AddressBean(
    var addrId: Int = 0,
    var name: String = "",
    var phone: String = "",
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var street: String = "",
    var isDefault: Int = 0
) : Serializable, Cloneable {
    /**
     * copy() is shallow, but every field is an Int or an immutable String, so the clone can be
     * edited without touching the original.
     */
    public override fun clone(): AddressBean = copy()
}
