/*
 * Empty target type for parsing the agreement config reply; it has no fields.
 */
package app.agreement;

public class AgreementConfigResponse {
}
