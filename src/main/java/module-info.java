/**
 * Lombok, protobuf and org.json are needed at compile time only, so the protobuf and JSON
 * marshallers need those libraries present at run time.
 */
module zoho.toolkit.marshaller {
	//thirdparty (optional)
	requires static lombok;
	requires static com.google.protobuf;
	requires static org.json;
	
	requires zoho.toolkit.commons;

	exports com.zoho.toolkit.marshaller;
}
