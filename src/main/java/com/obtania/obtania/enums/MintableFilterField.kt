package com.obtania.obtania.enums

/**
 * All and NotMintable both send false under "mint", so the query value alone cannot tell them
 * apart.
 */
public enum class MintableFilterField(public var queryValue: Boolean) {
    All(false),
    Mintable(true),
    NotMintable(false);

    companion object {
        public var queryKey: String = "mint"
    }
}
