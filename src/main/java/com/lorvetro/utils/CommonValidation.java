/*
 * Checks form input for address entry, login, password recovery, the registration steps, profile
 * updates, password change, contact requests and site selection. Each public validator runs an
 * if/else-if chain that tests for empty fields first and formats second, and it stops at the first
 * rule that fails. The result goes into the shared status and msg fields. Most validators then
 * cast the given Context to the calling activity and show msg in its snackbar. passwordValidation
 * and checkSiteValidation only set msg, so their callers must read it. The helpers at the bottom
 * supply the emptiness, regex, length and equality tests that the chains combine.
 */
package com.lorvetro.utils;

import android.content.Context;

import com.lorvetro.R;
import com.lorvetro.model.AddressDetails;
import com.lorvetro.model.ContactUsModel;
import com.lorvetro.model.LoginValues;
import com.lorvetro.model.RegisterValues;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.AddaddressActivity;
import com.lorvetro.view.BusinessProfileEditActivity;
import com.lorvetro.view.ContactUsActivity;
import com.lorvetro.view.EditprofileActivity;

/**
 * Nothing here is static. Each instance keeps its own status and msg, so an instance reused across
 * calls holds the last result until the next validator overwrites it.
 */
public class CommonValidation {
    /**
     * Result of the most recent validator call. Every chain ends in a branch that assigns it, so
     * each call sets it fresh.
     */
    boolean status = true;
    /**
     * Text of the most recent failure. Only failing branches write it, so after a passing call it
     * still holds the message from the previous failure.
     */
    String msg = "";

    String EMAIL_REGEX = "^([A-Za-z0-9_%+-])+((.)*([A-Za-z0-9_%+-]))?@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Allows four to twenty-five letters, dots, underscores, hyphens or whitespace characters.
     * "Ann" fails on length, "Anne-Marie" passes, and any digit makes the value fail.
     */
    String NAME_PATTERN = "^[a-zA-Z\\.\\_\\-\\s]{4,25}$";
    String NICK_NAME_pat = "^[A-Za-z]+$";
    /**
     * Allows six to ten ASCII letters or digits. The trailing plus makes the quantifier
     * possessive, which does not change what this anchored pattern accepts.
     */
    String PASSWORD_PATTERN = "^[A-Za-z0-9]{6,10}+$";
    /**
     * Allows exactly ten digits, hyphens or whitespace characters. "050-123-45" matches, while an
     * eleven-character number does not.
     */
    String PHONE_PATTERN = "^[0-9\\-\\s]{10}+$";
    /**
     * Allows exactly six digits, hyphens or whitespace characters.
     */
    String ZIP_PATTERN = "^[0-9\\-\\s]{6}+$";
    /**
     * Allows one or more letters, digits, whitespace characters and the symbols plus, dot, hyphen,
     * comma, underscore and hash.
     */
    String street_pat = "^[0-9a-zA-Z+\\.\\-\\s\\,\\_\\#]+$";
    /**
     * Letters, spaces, dots, apostrophes, plus signs and hyphens. The hyphen is last in the class,
     * so it is a literal character and a hyphenated city name matches.
     */
    String city_pat = "^[\\p{L} .'+-]+$";
    /**
     * Allows only letters, commas, spaces and dots. REVIEW_PATTERN below accepts the same set.
     */
    String SUMMARY_PATTERN = "^[A-Za-z, .]+$";
    String REVIEW_PATTERN = "^[A-Za-z, .]+$";
    /**
     * Context captured at construction. Only oldPasswordField reads it; the validators use the
     * Context passed to each call.
     */
    private Context mContext;


    public CommonValidation(Context context) {
        mContext = context;
    }

    /**
     * Checks an address form in a fixed order and shows the first failing message through
     * AddaddressActivity.snackBar. On failure, context must be an AddaddressActivity or the cast
     * throws ClassCastException. Every getter must return a non-null string, because trim and
     * equalsIgnoreCase are called on the values directly. Street and pin code are only tested for
     * emptiness. First name, last name, mobile number and city get format tests.
     */
    public boolean addressValidation(Context context,AddressDetails addressDetails,boolean isDefault) {

        // The combined all-fields message needs all eight fields empty and both the country and
        // region names still equal to their placeholder texts. If any one of these is filled in,
        // the chain falls through to the single-field messages below.
        if (checkEmpty(addressDetails.getmFname()) && checkEmpty(addressDetails.getmLname()) && checkEmpty(addressDetails.getmMobileNumber())
                && checkEmpty(addressDetails.getmStreet()) && checkEmpty(addressDetails.getmCity())
                && checkEmpty(addressDetails.getmCountryId()) && checkEmpty(addressDetails.getmRegionId()) && checkEmpty(addressDetails.getmPinCode())
                && addressDetails.getmCountryName().equalsIgnoreCase(AppConstants.selectCountry)
                && addressDetails.getmRegionName().equalsIgnoreCase(AppConstants.selectState)) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(addressDetails.getmFname())) {
            msg = AppConstants.getTextString(context, AppConstants.firstNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(addressDetails.getmLname())) {
            msg = AppConstants.getTextString(context, AppConstants.lastNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(addressDetails.getmMobileNumber())) {
            msg = AppConstants.getTextString(context, AppConstants.mobileNumberTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(addressDetails.getmStreet())) {
            msg = AppConstants.getTextString(context, AppConstants.streetMandatoryText);
            status = false;
        } else if (checkEmpty(addressDetails.getmCity())) {
            msg = AppConstants.getTextString(context, AppConstants.cityMandatoryText);
            status = false;
        } else if (checkEmpty(addressDetails.getmPinCode())) {
            msg = AppConstants.getTextString(context, AppConstants.zipcodeMandatoryText);
            status = false;
        }else if (checkEmpty(addressDetails.getmCountryId())) {
            msg = AppConstants.getTextString(context, AppConstants.selectCountryText);
            status = false;
        }else if (checkEmpty(addressDetails.getmRegionId())) {
            msg = AppConstants.getTextString(context, AppConstants.stateMandatoryText);
            status = false;
        }else if (addressDetails.getmCountryName().equalsIgnoreCase(AppConstants.selectCountry)) {
            msg = AppConstants.getTextString(context, AppConstants.selectCountryText);
            status = false;
        } else if (!checkRegExp(addressDetails.getmFname(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidFirstNameText);
            status = false;
        }else if (!checkRegExp(addressDetails.getmLname(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidLastNameText);
            status = false;
        } else if (!phoneNumber(addressDetails.getmMobileNumber())) {
            msg = AppConstants.getTextString(context, AppConstants.invalidTelephoneText);
            status = false;
        }else if (!checkRegExp(addressDetails.getmCity(), city_pat)) {
            msg = AppConstants.getTextString(context, AppConstants.cityValidText);
            status = false;
        }else
            status = true;

        // The snackbar appears only on failure, and the method returns status in both cases.
        if (!status) {
            ((AddaddressActivity) context).snackBar(msg);
        }
        return status;
    }

    /**
     * Checks that the email is present, then that the password is present, then that the password
     * has at least six characters. The email format is not tested on this path. On failure,
     * context must be an AccountActivity for the snackbar cast.
     */
    public boolean loginValidation(Context context, LoginValues loginValues) {

        if (checkEmpty(loginValues.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(loginValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdMandatoryText);
            status = false;
        } else if (!checkPassword(loginValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdInvalidText);
            status = false;
        } else
            status = true;

        if (!status) {
            ((AccountActivity) context).snackBar(msg);
        }
        return status;
    }

    /**
     * Requires a non-empty email that matches EMAIL_REGEX. An input of only spaces gets the
     * empty-field message rather than the invalid-email one. Failure messages go to
     * AccountActivity.snackBar, so context must be that activity.
     */
    public boolean forgotPasswordValidation(Context context,String email) {
        if (checkEmpty(email)) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        }else if (!checkRegExp(email, EMAIL_REGEX)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidEmailText);
            status = false;
        }else status = true;
        if (!status) {
            ((AccountActivity) context).snackBar(msg);
        }
        return status;
    }

    /**
     * Checks the registration form in this order: names, email, password and confirmation are
     * present; both passwords are long enough; names and email have the right format; both
     * passwords are equal. The combined message at the top depends only on the four form fields,
     * so it appears even when confirmPassword is filled in.
     */
    public boolean registerValidation(Context context, RegisterValues registerValues, String confirmPassword) {
        if (checkEmpty(registerValues.getFirstName()) && checkEmpty(registerValues.getLastName()) && checkEmpty(registerValues.getEmail())
                && checkEmpty(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getFirstName())) {
            msg = AppConstants.getTextString(context, AppConstants.firstNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getLastName())) {
            msg = AppConstants.getTextString(context, AppConstants.lastNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdMandatoryText);
            status = false;
        } else if (checkEmpty(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.confirmPasswordEmptyAlertText);
            status = false;
        } else if (!passwordField(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdInvalidText);
            status = false;
        } else if (!passwordField(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.confirmPwdInvalidText);
            status = false;
        } else if (!checkRegExp(registerValues.getFirstName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidFirstNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getLastName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidLastNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getEmail(), EMAIL_REGEX)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidEmailText);
            status = false;
        } else if (!checkPassword(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdInvalidText);
            status = false;
        } else if (!matchPassword(registerValues.getPassword(), confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.registerPwdMismatchText);
            status = false;
        } else
            status = true;

        // Only AccountActivity and EditprofileActivity get a snackbar. With any other context the
        // method still returns false but shows nothing, and the text stays in msg.
        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }
        }
        return status;
    }
    /**
     * Profile-update form of registerValidation. It checks only the names and email, first for
     * presence and then for format, and applies no password rule.
     */
    public boolean updateValidation(Context context, RegisterValues registerValues, String confirmPassword) {
        if (checkEmpty(registerValues.getFirstName()) && checkEmpty(registerValues.getLastName()) && checkEmpty(registerValues.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getFirstName())) {
            msg = AppConstants.getTextString(context, AppConstants.firstNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getLastName())) {
            msg = AppConstants.getTextString(context, AppConstants.lastNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        }  else if (!checkRegExp(registerValues.getFirstName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidFirstNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getLastName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidLastNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getEmail(), EMAIL_REGEX)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidEmailText);
            status = false;
        }  else
            status = true;

        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }
        }
        return status;
    }

    /**
     * First registration step. It applies the registerValidation rules and adds a mobile number,
     * which must be present and 10 to 14 characters long.
     */
    public boolean firstStepRegisterValidation(Context context, RegisterValues registerValues, String confirmPassword) {
        if (checkEmpty(registerValues.getFirstName()) && checkEmpty(registerValues.getLastName()) && checkEmpty(registerValues.getEmail())
                && checkEmpty(registerValues.getPassword()) && checkEmpty(registerValues.getMobileNum())) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getFirstName())) {
            msg = AppConstants.getTextString(context, AppConstants.firstNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getLastName())) {
            msg = AppConstants.getTextString(context, AppConstants.lastNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdMandatoryText);
            status = false;
        } else if (checkEmpty(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.confirmPasswordEmptyAlertText);
            status = false;
        } else if (!passwordField(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdInvalidText);
            status = false;
        } else if (!passwordField(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.confirmPwdInvalidText);
            status = false;
        } else if (!checkRegExp(registerValues.getFirstName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidFirstNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getLastName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidLastNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getEmail(), EMAIL_REGEX)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidEmailText);
            status = false;
        } else if (checkEmpty(registerValues.getMobileNum())) {
            msg = AppConstants.getTextString(context, AppConstants.mobileNumberTextfieldEmptyAlertText);
            status = false;
        } else if (!phoneNumber(registerValues.getMobileNum())) {
            msg = AppConstants.getTextString(context, AppConstants.invalidTelephoneText);
            status = false;
        } else if (!checkPassword(registerValues.getPassword())) {
            msg = AppConstants.getTextString(context, AppConstants.pwdInvalidText);
            status = false;
        } else if (!matchPassword(registerValues.getPassword(), confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.registerPwdMismatchText);
            status = false;
        } else
            status = true;

        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }
        }
        return status;
    }

    /**
     * Update form of the first step: names, email and mobile number, with no password fields. Its
     * failure routing also reaches BusinessProfileEditActivity.
     */
    public boolean firstStepUpdateValidation(Context context, RegisterValues registerValues) {
        if (checkEmpty(registerValues.getFirstName()) && checkEmpty(registerValues.getLastName()) && checkEmpty(registerValues.getEmail())
                && checkEmpty(registerValues.getMobileNum())) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getFirstName())) {
            msg = AppConstants.getTextString(context, AppConstants.firstNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getLastName())) {
            msg = AppConstants.getTextString(context, AppConstants.lastNameTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(registerValues.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        }  else if (!checkRegExp(registerValues.getFirstName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidFirstNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getLastName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidLastNameText);
            status = false;
        } else if (!checkRegExp(registerValues.getEmail(), EMAIL_REGEX)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidEmailText);
            status = false;
        } else if (checkEmpty(registerValues.getMobileNum())) {
            msg = AppConstants.getTextString(context, AppConstants.mobileNumberTextfieldEmptyAlertText);
            status = false;
        } else if (!phoneNumber(registerValues.getMobileNum())) {
            msg = AppConstants.getTextString(context, AppConstants.invalidTelephoneText);
            status = false;
        }  else
            status = true;

        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }else if (context instanceof BusinessProfileEditActivity) {
                ((BusinessProfileEditActivity) context).snackBar(msg);
            }
        }
        return status;
    }

    /**
     * Checks that every business field is filled: business name, company name, trade licence
     * number, Makani number, VAT registration number and business type. No format rules apply to
     * these values.
     */
    public boolean secondStepRegisterValidation(Context context, RegisterValues registerValues) {
        if (checkEmpty(registerValues.getBusinessName()) && checkEmpty(registerValues.getCompanyName()) && checkEmpty(registerValues.getTradeLicenseNo())
                && checkEmpty(registerValues.getVatRegistrationNo()) && checkEmpty(registerValues.getMakaniNumber()) && registerValues.getBusinessType().equals("")) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getBusinessName())) {
            msg = AppConstants.getTextString(context, AppConstants.busineesNameMandatory);
            status = false;
        } else if (checkEmpty(registerValues.getCompanyName())) {
            msg = AppConstants.getTextString(context, AppConstants.companyNameMandatory);
            status = false;
        } else if (checkEmpty(registerValues.getTradeLicenseNo())) {
            msg = AppConstants.getTextString(context, AppConstants.tradeLicenseNoMandatory);
            status = false;
        } else if (checkEmpty(registerValues.getMakaniNumber())) {
            msg = AppConstants.getTextString(context, AppConstants.makaniNumberMandatory);
            status = false;
        }else if (checkEmpty(registerValues.getVatRegistrationNo())) {
            msg = AppConstants.getTextString(context, AppConstants.vatRegistrationNoMandatory);
            status = false;
        } else if (registerValues.getBusinessType().equals("")) {
            msg = AppConstants.getTextString(context, AppConstants.selectBusinessType);
            status = false;
        }else
            status = true;

        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }else if (context instanceof BusinessProfileEditActivity) {
                ((BusinessProfileEditActivity) context).snackBar(msg);
            }
        }
        return status;
    }

    /**
     * Checks the address step. Street, city, country id, region code and pin code must be
     * non-empty, and the address type must differ from the localized selectAddressType text. That
     * comparison uses case-sensitive equals against the text from AppConstants.getTextString, so
     * the selected value must carry exactly that text for the placeholder to be caught.
     */
    public boolean thirdStepRegisterValidation(Context context, RegisterValues registerValues) {
        // Here a null address type counts as unselected. The single address-type check below calls
        // equals on the value itself.
        if (checkEmpty(registerValues.getStreet()) && checkEmpty(registerValues.getCity()) && checkEmpty(registerValues.getPincode())
                && checkEmpty(registerValues.getCountryId()) && checkEmpty(registerValues.getRegionCode()) && (registerValues.getAddressType() == null || registerValues.getAddressType().equals(AppConstants.getTextString(context, AppConstants.selectAddressType)))) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getStreet())) {
            msg = AppConstants.getTextString(context, AppConstants.streetMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getCity())) {
            msg = AppConstants.getTextString(context, AppConstants.cityMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getCountryId())) {
            msg = AppConstants.getTextString(context, AppConstants.selectCountryText);
            status = false;
        } else if (checkEmpty(registerValues.getRegionCode())) {
            msg = AppConstants.getTextString(context, AppConstants.stateMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getPincode())) {
            msg = AppConstants.getTextString(context, AppConstants.zipcodeMandatoryText);
            status = false;
        } else if (registerValues.getAddressType().equals( AppConstants.getTextString(context, AppConstants.selectAddressType))) {
            msg = AppConstants.getTextString(context, AppConstants.selectAddressType);
            status = false;
        }else
            status = true;

        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }else if (context instanceof BusinessProfileEditActivity) {
                ((BusinessProfileEditActivity) context).snackBar(msg);
            }
        }
        return status;
    }

    /**
     * Applies the thirdStepRegisterValidation rules to the Ba-prefixed fields. Street, city,
     * country id, region code and zip code must be filled, and then the Ba address type must
     * differ from the selectAddressType text. Messages and activity routing match the third step.
     */
    public boolean fourthStepRegisterValidation(Context context, RegisterValues registerValues) {
        if (checkEmpty(registerValues.getBaStreet()) && checkEmpty(registerValues.getBaCity()) && checkEmpty(registerValues.getBaCountryId())
                && checkEmpty(registerValues.getBaZipCode()) && checkEmpty(registerValues.getBaRegionCode()) && (registerValues.getBaAddressType() == null || registerValues.getBaAddressType().equals( AppConstants.getTextString(context, AppConstants.selectAddressType)))) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getBaStreet())) {
            msg = AppConstants.getTextString(context, AppConstants.streetMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getBaCity())) {
            msg = AppConstants.getTextString(context, AppConstants.cityMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getBaCountryId())) {
            msg = AppConstants.getTextString(context, AppConstants.selectCountryText);
            status = false;
        } else if (checkEmpty(registerValues.getBaRegionCode())) {
            msg = AppConstants.getTextString(context, AppConstants.stateMandatoryText);
            status = false;
        } else if (checkEmpty(registerValues.getBaZipCode())) {
            msg = AppConstants.getTextString(context, AppConstants.zipcodeMandatoryText);
            status = false;
        } else if (registerValues.getBaAddressType().equals( AppConstants.getTextString(context, AppConstants.selectAddressType))) {
            msg = AppConstants.getTextString(context, AppConstants.selectAddressType);
            status = false;
        }  else
            status = true;

        if (!status) {
            if (context instanceof AccountActivity) {
                ((AccountActivity) context).snackBar(msg);
            } else if (context instanceof EditprofileActivity) {
                ((EditprofileActivity) context).snackBar(msg);
            }else if (context instanceof BusinessProfileEditActivity) {
                ((BusinessProfileEditActivity) context).snackBar(msg);
            }
        }
        return status;
    }

    /**
     * Checks a password change. It shows no snackbar, so the caller must read msg when this
     * returns false. The old password only has to be non-empty; it is not compared with a stored
     * value here, which is the job of oldPasswordField.
     */
    public boolean passwordValidation(Context context, String oldPassword, String newPassword, String confirmPassword) {
        if (checkEmpty(oldPassword) && checkEmpty(newPassword) && checkEmpty(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(oldPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.oldPasswordEmptyAlertText);
            status = false;
        } else if (checkEmpty(newPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.newPasswordEmptyAlertText);
            status = false;
        } else if (!passwordField(newPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.pwdInvalidText);
            status = false;
        } else if (checkEmpty(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.confirmPasswordEmptyAlertText);
            status = false;
        } else if (!passwordField(confirmPassword)) {
            msg = AppConstants.getTextString(context, AppConstants.confirmPwdInvalidText);
            status = false;
        }  else if (!matchPassword(newPassword, confirmPassword)) {
            // The mismatch here uses passwordMismatchAlertText, while the registration validators
            // use registerPwdMismatchText.
            msg = AppConstants.getTextString(context, AppConstants.passwordMismatchAlertText);
            status = false;
        } else
            status = true;

        return status;
    }

    /**
     * Checks the contact form. Name, email, phone and comments must be filled in; then the name
     * must match NAME_PATTERN, the email must match EMAIL_REGEX and the phone must be 10 to 14
     * characters long. Comments have no format rule. On failure, context must be a
     * ContactUsActivity for the snackBarContatUsActivity call.
     */
    public boolean contactUsValidation(Context context, ContactUsModel contactUsModel) {

        if (checkEmpty(contactUsModel.getName()) && checkEmpty(contactUsModel.getPhoneNumber()) && checkEmpty(contactUsModel.getEmail())
                && checkEmpty(contactUsModel.getComments())) {
            msg = AppConstants.getTextString(context, AppConstants.allFieldMandatoryText);
            status = false;
        } else if (checkEmpty(contactUsModel.getName())) {
            msg = AppConstants.getTextString(context, AppConstants.nameText);
            status = false;
        } else if (checkEmpty(contactUsModel.getEmail())) {
            msg = AppConstants.getTextString(context, AppConstants.mailTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(contactUsModel.getPhoneNumber())) {
            msg = AppConstants.getTextString(context, AppConstants.mobileNumberTextfieldEmptyAlertText);
            status = false;
        } else if (checkEmpty(contactUsModel.getComments())) {
            msg = AppConstants.getTextString(context, AppConstants.commentMandatoryText);
            status = false;
        } else if (!checkRegExp(contactUsModel.getName(), NAME_PATTERN)) {
            msg = AppConstants.getTextString(context, AppConstants.nameValidText);
            status = false;
        } else if (!checkRegExp(contactUsModel.getEmail(), EMAIL_REGEX)) {
            msg = AppConstants.getTextString(context, AppConstants.invalidEmailText);
            status = false;
        } else if (!phoneNumber(contactUsModel.getPhoneNumber())) {
            msg = AppConstants.getTextString(context, AppConstants.invalidTelephoneText);
            status = false;
        } else
            status = true;

        if (!status) {
            ((ContactUsActivity) context).snackBarContatUsActivity(msg);
        }
        return status;
    }

    /**
     * Trims before testing, so "   " counts as empty. A null argument throws NullPointerException
     * from trim.
     */
    public boolean checkEmpty(String emailstring) {
        return emailstring.trim().isEmpty();
    }

    /**
     * Measures the raw length without trimming, so a single space passes.
     */
    public boolean checkStreetCity(String emailstring) {
        return emailstring.length() >= 1;
    }

    /**
     * String.matches must match the whole string, so the ^ and $ anchors in the patterns add no
     * restriction. "Anna " with a trailing space still matches NAME_PATTERN because whitespace is
     * in its character class.
     */
    public boolean checkRegExp(String str, String pattern) {
        if (str.matches(pattern)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests length only: "abc12" (five characters) fails and "abc123" passes. Character types and
     * PASSWORD_PATTERN's ten-character limit are not checked here.
     */
    public boolean checkPassword(String password) {
        if (password.length() >= 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact, case-sensitive comparison. A null password throws, while a null confirmPassword just
     * makes equals return false.
     */
    public boolean matchPassword(String password, String confirmPassword) {
        if (password.equals(confirmPassword)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts 10 to 14 characters of any kind. "0501234567" (ten characters) passes, a
     * fifteen-character string fails, and letters are not rejected. PHONE_PATTERN is not used
     * here.
     */
    public boolean phoneNumber(String password) {
        if (password.length() < 15 && password.length() >= 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same six-character minimum as checkPassword. The validators call this one for
     * their first password-length checks.
     */
    public boolean passwordField(String password) {
        if (password.length() >= 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares, case-sensitively, with the value SharedPreference holds under the key
     * "currentPassword". The value is read through the context captured by the constructor, so
     * that context must be set.
     */
    public boolean oldPasswordField(String password) {
        if (password.equals(SharedPreference.getInstance().getString(mContext, "currentPassword"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires both a site and a category, and returns the same value it leaves in status. Like
     * passwordValidation it shows nothing, so the caller must display msg. Its messages come
     * directly from string resources rather than through AppConstants.
     */
    public  boolean checkSiteValidation(Context context,String site,String category){
        // equalsIgnoreCase("") is true only for the empty string, so input of only whitespace
        // counts as filled here, unlike with checkEmpty. When exactly one value is empty, the else
        // branch reports the site if it is the empty one: site "" with category "A" gives
        // enter_site_text, and site "X" with category "" gives select_your_category.
        if(site.equalsIgnoreCase("") && category.equalsIgnoreCase("")) {
            msg = context.getResources().getString(R.string.site_category_field_mandatory);
            status = false;
        } else if(!site.equalsIgnoreCase("") && !category.equalsIgnoreCase("")) {
            status = true;
        }else {
            if(site.equalsIgnoreCase("") )
                msg = context.getResources().getString(R.string.enter_site_text);
            else msg = context.getResources().getString(R.string.select_your_category);

            status = false;
        }

        if (status) {
            return true;
        }
        return false;
    }

}
