// Stand-in for the maker's module zoho.toolkit.commons (never fetched): only what zoho.toolkit.marshaller calls.
module zoho.toolkit.commons {
	exports com.zoho.toolkit.commons.crypto;
	exports com.zoho.toolkit.commons.internal;
}
