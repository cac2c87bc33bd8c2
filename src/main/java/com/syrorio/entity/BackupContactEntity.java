package com.syrorio.entity;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.syrorio.rest.gson.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Backup copy of one aggregate contact. The lists are the data (and what goes to JSON); the
 * transient *String columns hold them for the table (packToDB/unpackFromDB). A field flagged
 * forRestore is written back to the device by fillOps. Status bits: 1 synced, 2 added,
 * 4 updated, 8 id changed, 16 to restore.
 */
public class BackupContactEntity extends BaseModel implements BackupDataInterface {
    private static final Type TYPES = new TypeToken<List<ContactRawInfo>>() {}.getType();
    private static final Type TYPED = new TypeToken<List<TypedField>>() {}.getType();
    private static final Type ADDRESSES = new TypeToken<List<Address>>() {}.getType();
    private static final Type FIELDS = new TypeToken<List<ContactField>>() {}.getType();

    int contactID;
    transient int oldContactID;
    transient int status;

    String givenName;
    String middleName;
    String familyName;
    String prefixName;
    String suffixName;
    String phoneticGivenName;
    String phoneticMiddleName;
    String phoneticFamilyName;

    List<ContactRawInfo> types;
    List<TypedField> phones;
    List<TypedField> emails;
    List<TypedField> relations;
    List<TypedField> nicknames;
    List<TypedField> sipAddresses;
    /** type holds Im.PROTOCOL */
    List<TypedField> imProtocols;
    List<TypedField> events;
    List<TypedField> webSites;
    List<Address> addresses;
    List<ContactField> notes;
    ContactField orgCompany;
    ContactField orgTitle;
    ContactField orgDepartment;
    ContactField orgJobDescription;
    ContactField orgOfficeLocation;
    ContactField orgPhoneticName;
    ContactField orgSymbol;

    transient String typesString;
    transient String phonesString;
    transient String emailsString;
    transient String relationsString;
    transient String nicknamesString;
    transient String sipAddressesString;
    transient String ImProtocolsString;
    transient String eventsString;
    transient String webSitesString;
    transient String addressesString;
    transient String notesString;
    transient String orgCompanyString;
    transient String orgTitleString;
    transient String orgDepartmentString;
    transient String orgJobDescriptionString;
    transient String orgOfficeLocationString;
    transient String orgPhoneticNameString;
    transient String orgSymbolString;

    /**
     * A value with its provider TYPE (or Im.PROTOCOL); equal by value only, as ContactField.
     */
    public static class TypedField extends ContactField {
        int type;
    }

    /**
     * A StructuredPostal row; equal when every part matches (null and empty alike).
     */
    public static class Address extends ContactField {
        String country, postcode, city, region, street, pobox, neighborhood;
        int type;

        private String key() {
            return nz(country) + "\n" + nz(postcode) + "\n" + nz(city) + "\n" + nz(region) + "\n"
                    + nz(street) + "\n" + nz(pobox) + "\n" + nz(neighborhood);
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Address && key().equals(((Address) obj).key());
        }
    }

    @Override
    public int getID() {
        return contactID;
    }

    @Override
    public void setID(int id) {
        contactID = id;
    }

    public int getContactID() {
        return contactID;
    }

    public void setContactID(int contactID) {
        this.contactID = contactID;
    }

    public int getOldContactID() {
        return oldContactID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStatus(int bit) {
        return (status & bit) != 0;
    }

    public void addStatus(int bit) {
        status |= bit;
    }

    public void subStatus(int bit) {
        status &= ~bit;
    }

    public void addType(int rawId, String accType, String accName) {
        ContactRawInfo info = new ContactRawInfo();
        info.setRawContactID(rawId);
        info.setAccountType(accType);
        info.setAccountName(accName);
        if (types == null)
            types = new ArrayList<>();
        if (!types.contains(info))
            types.add(info);
    }

    /**
     * The first raw contact with a name gives the contact's name.
     */
    public void setName(int rawId, String given, String middle, String family, String prefix, String suffix,
                        String phGiven, String phMiddle, String phFamily) {
        if (!isEmptyName())
            return;
        givenName = given;
        middleName = middle;
        familyName = family;
        prefixName = prefix;
        suffixName = suffix;
        phoneticGivenName = phGiven;
        phoneticMiddleName = phMiddle;
        phoneticFamilyName = phFamily;
    }

    /**
     * The first raw contact with an organization gives the contact's organization.
     */
    public void setOrganization(int rawId, String company, String title, String department, String jobDescription,
                                String officeLocation, String phoneticName, String symbol) {
        if (!isEmptyOrg())
            return;
        orgCompany = field(company);
        orgTitle = field(title);
        orgDepartment = field(department);
        orgJobDescription = field(jobDescription);
        orgOfficeLocation = field(officeLocation);
        orgPhoneticName = field(phoneticName);
        orgSymbol = field(symbol);
    }

    public void addPhone(String number, int type) {
        phones = addTyped(phones, number, type);
    }

    public void addEmail(String email, int type) {
        emails = addTyped(emails, email, type);
    }

    public void addRelation(String name, int type) {
        relations = addTyped(relations, name, type);
    }

    public void addNickname(String name, int type) {
        nicknames = addTyped(nicknames, name, type);
    }

    public void addSipAddress(String address, int type) {
        sipAddresses = addTyped(sipAddresses, address, type);
    }

    public void addImProtocol(String data, int protocol) {
        imProtocols = addTyped(imProtocols, data, protocol);
    }

    public void addEvent(String startDate, int type) {
        events = addTyped(events, startDate, type);
    }

    public void addWebSite(String url, int type) {
        webSites = addTyped(webSites, url, type);
    }

    public void addNote(String note) {
        ContactField field = field(note);
        if (field != null)
            notes = add(notes, field);
    }

    public void addAddress(String country, String postcode, String city, String region, String street,
                           String pobox, String neighborhood, int type) {
        Address address = new Address();
        address.country = country;
        address.postcode = postcode;
        address.city = city;
        address.region = region;
        address.street = street;
        address.pobox = pobox;
        address.neighborhood = neighborhood;
        address.type = type;
        if (!address.key().trim().isEmpty())
            addresses = add(addresses, address);
    }

    public boolean isEmpty() {
        if (!isEmptyName() || !isEmptyOrg())
            return false;
        for (List<? extends ContactField> list : lists())
            if (list != null && !list.isEmpty())
                return false;
        return true;
    }

    /**
     * False for a contact kept only by messenger accounts (ContactRawInfo.isMessengerType).
     */
    public boolean isValidType() {
        if (types == null || types.isEmpty())
            return true;
        for (ContactRawInfo info : types)
            if (!info.isMessengerType())
                return true;
        return false;
    }

    public void packToDB() {
        typesString = GsonHelper.toJson(types);
        phonesString = GsonHelper.toJson(phones);
        emailsString = GsonHelper.toJson(emails);
        relationsString = GsonHelper.toJson(relations);
        nicknamesString = GsonHelper.toJson(nicknames);
        sipAddressesString = GsonHelper.toJson(sipAddresses);
        ImProtocolsString = GsonHelper.toJson(imProtocols);
        eventsString = GsonHelper.toJson(events);
        webSitesString = GsonHelper.toJson(webSites);
        addressesString = GsonHelper.toJson(addresses);
        notesString = GsonHelper.toJson(notes);
        orgCompanyString = GsonHelper.toJson(orgCompany);
        orgTitleString = GsonHelper.toJson(orgTitle);
        orgDepartmentString = GsonHelper.toJson(orgDepartment);
        orgJobDescriptionString = GsonHelper.toJson(orgJobDescription);
        orgOfficeLocationString = GsonHelper.toJson(orgOfficeLocation);
        orgPhoneticNameString = GsonHelper.toJson(orgPhoneticName);
        orgSymbolString = GsonHelper.toJson(orgSymbol);
    }

    public void unpackFromDB() {
        types = GsonHelper.fromJson(typesString, TYPES);
        phones = GsonHelper.fromJson(phonesString, TYPED);
        emails = GsonHelper.fromJson(emailsString, TYPED);
        relations = GsonHelper.fromJson(relationsString, TYPED);
        nicknames = GsonHelper.fromJson(nicknamesString, TYPED);
        sipAddresses = GsonHelper.fromJson(sipAddressesString, TYPED);
        imProtocols = GsonHelper.fromJson(ImProtocolsString, TYPED);
        events = GsonHelper.fromJson(eventsString, TYPED);
        webSites = GsonHelper.fromJson(webSitesString, TYPED);
        addresses = GsonHelper.fromJson(addressesString, ADDRESSES);
        notes = GsonHelper.fromJson(notesString, FIELDS);
        orgCompany = GsonHelper.fromJson(orgCompanyString, ContactField.class);
        orgTitle = GsonHelper.fromJson(orgTitleString, ContactField.class);
        orgDepartment = GsonHelper.fromJson(orgDepartmentString, ContactField.class);
        orgJobDescription = GsonHelper.fromJson(orgJobDescriptionString, ContactField.class);
        orgOfficeLocation = GsonHelper.fromJson(orgOfficeLocationString, ContactField.class);
        orgPhoneticName = GsonHelper.fromJson(orgPhoneticNameString, ContactField.class);
        orgSymbol = GsonHelper.fromJson(orgSymbolString, ContactField.class);
    }

    /**
     * Same names, raw contacts, organization and lists (in any order).
     */
    public boolean equalsContactAllFields(BackupContactEntity other) {
        if (!equalsNames(other) || !equalsList(types, other.types))
            return false;
        ContactField[] org = org(), otherOrg = other.org();
        for (int i = 0; i < org.length; i++)
            if (!nz(value(org[i])).equals(nz(value(otherOrg[i]))))
                return false;
        List<List<? extends ContactField>> lists = lists(), otherLists = other.lists();
        for (int i = 0; i < lists.size(); i++)
            if (!equalsList(lists.get(i), otherLists.get(i)))
                return false;
        return true;
    }

    /**
     * Same, non-empty name.
     */
    public boolean equalsContactsNames(BackupContactEntity other) {
        return !isEmptyName() && equalsNames(other);
    }

    /**
     * Same, non-empty set of phone numbers.
     */
    public boolean equalsContactsPhones(BackupContactEntity other) {
        return phones != null && !phones.isEmpty() && equalsList(phones, other.phones);
    }

    /**
     * At least one phone number in common, ignoring spaces, dashes and brackets.
     */
    public boolean equalsContactsAnyPhone(BackupContactEntity other) {
        if (phones != null)
            for (TypedField phone : phones)
                if (!digits(phone.getValue()).isEmpty() && has(other.phones, phone, true))
                    return true;
        return false;
    }

    /**
     * At least one raw contact in common.
     */
    public boolean equalsRawID(BackupContactEntity other) {
        if (types == null || other.types == null)
            return false;
        for (ContactRawInfo info : types)
            for (ContactRawInfo otherInfo : other.types)
                if (info.getRawContactID() == otherInfo.getRawContactID())
                    return true;
        return false;
    }

    public void updateID(BackupContactEntity other) {
        oldContactID = contactID;
        contactID = other.contactID;
    }

    /**
     * Copies the contact data, not contactID, oldContactID or status.
     */
    public void clone(BackupContactEntity other) {
        givenName = other.givenName;
        middleName = other.middleName;
        familyName = other.familyName;
        prefixName = other.prefixName;
        suffixName = other.suffixName;
        phoneticGivenName = other.phoneticGivenName;
        phoneticMiddleName = other.phoneticMiddleName;
        phoneticFamilyName = other.phoneticFamilyName;
        types = other.types;
        phones = other.phones;
        emails = other.emails;
        relations = other.relations;
        nicknames = other.nicknames;
        sipAddresses = other.sipAddresses;
        imProtocols = other.imProtocols;
        events = other.events;
        webSites = other.webSites;
        addresses = other.addresses;
        notes = other.notes;
        copyOrg(other);
    }

    public void setAllFieldsForRestore(boolean forRestore) {
        for (List<? extends ContactField> list : lists())
            if (list != null)
                for (ContactField field : list)
                    field.setForRestore(forRestore);
        for (ContactField field : org())
            if (field != null)
                field.setForRestore(forRestore);
    }

    /**
     * Takes from other what this contact lacks (each value not yet present, the organization and
     * name when this has none), flagging it forRestore.
     */
    public void combinationContactForRestore(BackupContactEntity other) {
        if (isEmptyName() && !other.isEmptyName()) {
            givenName = other.givenName;
            middleName = other.middleName;
            familyName = other.familyName;
            prefixName = other.prefixName;
            suffixName = other.suffixName;
            phoneticGivenName = other.phoneticGivenName;
            phoneticMiddleName = other.phoneticMiddleName;
            phoneticFamilyName = other.phoneticFamilyName;
        }
        if (isEmptyOrg() && !other.isEmptyOrg()) {
            copyOrg(other);
            for (ContactField field : org())
                if (field != null)
                    field.setForRestore(true);
        }
        phones = merge(phones, other.phones, true);
        emails = merge(emails, other.emails, false);
        relations = merge(relations, other.relations, false);
        nicknames = merge(nicknames, other.nicknames, false);
        sipAddresses = merge(sipAddresses, other.sipAddresses, false);
        imProtocols = merge(imProtocols, other.imProtocols, false);
        events = merge(events, other.events, false);
        webSites = merge(webSites, other.webSites, false);
        addresses = merge(addresses, other.addresses, false);
        notes = merge(notes, other.notes, false);
    }

    public boolean isNeedRestoreContact() {
        for (List<? extends ContactField> list : lists())
            if (list != null)
                for (ContactField field : list)
                    if (field.isForRestore())
                        return true;
        for (ContactField field : org())
            if (field != null && field.isForRestore())
                return true;
        return false;
    }

    /**
     * Inserts a raw contact (device account) first, then its name and every field flagged
     * forRestore as Data rows pointing back at it.
     */
    public ArrayList<ContentProviderOperation> fillOps() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        if (!isEmptyName())
            ops.add(data(StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.GIVEN_NAME, givenName)
                    .withValue(StructuredName.MIDDLE_NAME, middleName)
                    .withValue(StructuredName.FAMILY_NAME, familyName)
                    .withValue(StructuredName.PREFIX, prefixName)
                    .withValue(StructuredName.SUFFIX, suffixName)
                    .withValue(StructuredName.PHONETIC_GIVEN_NAME, phoneticGivenName)
                    .withValue(StructuredName.PHONETIC_MIDDLE_NAME, phoneticMiddleName)
                    .withValue(StructuredName.PHONETIC_FAMILY_NAME, phoneticFamilyName)
                    .build());
        addOps(ops, phones, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, Phone.TYPE);
        addOps(ops, emails, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, Email.TYPE);
        addOps(ops, relations, Relation.CONTENT_ITEM_TYPE, Relation.NAME, Relation.TYPE);
        addOps(ops, nicknames, Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, Nickname.TYPE);
        addOps(ops, sipAddresses, SipAddress.CONTENT_ITEM_TYPE, SipAddress.SIP_ADDRESS, SipAddress.TYPE);
        addOps(ops, imProtocols, Im.CONTENT_ITEM_TYPE, Im.DATA, Im.PROTOCOL);
        addOps(ops, events, Event.CONTENT_ITEM_TYPE, Event.START_DATE, Event.TYPE);
        addOps(ops, webSites, Website.CONTENT_ITEM_TYPE, Website.URL, Website.TYPE);
        if (notes != null)
            for (ContactField note : notes)
                if (note.isForRestore())
                    ops.add(data(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, note.getValue()).build());
        if (addresses != null)
            for (Address address : addresses)
                if (address.isForRestore())
                    ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE)
                            .withValue(StructuredPostal.COUNTRY, address.country)
                            .withValue(StructuredPostal.POSTCODE, address.postcode)
                            .withValue(StructuredPostal.CITY, address.city)
                            .withValue(StructuredPostal.REGION, address.region)
                            .withValue(StructuredPostal.STREET, address.street)
                            .withValue(StructuredPostal.POBOX, address.pobox)
                            .withValue(StructuredPostal.NEIGHBORHOOD, address.neighborhood)
                            .withValue(StructuredPostal.TYPE, address.type)
                            .build());
        boolean org = false;
        for (ContactField field : org())
            org |= field != null && field.isForRestore();
        if (org)
            ops.add(data(Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.COMPANY, value(orgCompany))
                    .withValue(Organization.TITLE, value(orgTitle))
                    .withValue(Organization.DEPARTMENT, value(orgDepartment))
                    .withValue(Organization.JOB_DESCRIPTION, value(orgJobDescription))
                    .withValue(Organization.OFFICE_LOCATION, value(orgOfficeLocation))
                    .withValue(Organization.PHONETIC_NAME, value(orgPhoneticName))
                    .withValue(Organization.SYMBOL, value(orgSymbol))
                    .build());
        return ops;
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    private static void addOps(List<ContentProviderOperation> ops, List<TypedField> fields, String mimeType,
                               String valueColumn, String typeColumn) {
        if (fields != null)
            for (TypedField field : fields)
                if (field.isForRestore())
                    ops.add(data(mimeType).withValue(valueColumn, field.getValue()).withValue(typeColumn, field.type).build());
    }

    private List<List<? extends ContactField>> lists() {
        return Arrays.<List<? extends ContactField>>asList(phones, emails, relations, nicknames, sipAddresses,
                imProtocols, events, webSites, addresses, notes);
    }

    private ContactField[] org() {
        return new ContactField[]{orgCompany, orgTitle, orgDepartment, orgJobDescription, orgOfficeLocation,
                orgPhoneticName, orgSymbol};
    }

    private String[] names() {
        return new String[]{givenName, middleName, familyName, prefixName, suffixName, phoneticGivenName,
                phoneticMiddleName, phoneticFamilyName};
    }

    private void copyOrg(BackupContactEntity other) {
        orgCompany = other.orgCompany;
        orgTitle = other.orgTitle;
        orgDepartment = other.orgDepartment;
        orgJobDescription = other.orgJobDescription;
        orgOfficeLocation = other.orgOfficeLocation;
        orgPhoneticName = other.orgPhoneticName;
        orgSymbol = other.orgSymbol;
    }

    private boolean isEmptyName() {
        for (String name : names())
            if (!TextUtils.isEmpty(name))
                return false;
        return true;
    }

    private boolean isEmptyOrg() {
        for (ContactField field : org())
            if (!TextUtils.isEmpty(value(field)))
                return false;
        return true;
    }

    private boolean equalsNames(BackupContactEntity other) {
        String[] names = names(), otherNames = other.names();
        for (int i = 0; i < names.length; i++)
            if (!nz(names[i]).equals(nz(otherNames[i])))
                return false;
        return true;
    }

    // Order-independent; null and empty lists are equal
    private static boolean equalsList(List<?> list, List<?> other) {
        if (list == null)
            list = Collections.emptyList();
        if (other == null)
            other = Collections.emptyList();
        return list.size() == other.size() && list.containsAll(other) && other.containsAll(list);
    }

    private static <T> List<T> add(List<T> list, T item) {
        if (list == null)
            list = new ArrayList<>();
        if (!list.contains(item))
            list.add(item);
        return list;
    }

    private static List<TypedField> addTyped(List<TypedField> list, String value, int type) {
        if (TextUtils.isEmpty(value))
            return list;
        TypedField field = new TypedField();
        field.setValue(value);
        field.type = type;
        return add(list, field);
    }

    // Adds the values of other this list lacks, flagged forRestore
    private static <T extends ContactField> List<T> merge(List<T> list, List<T> other, boolean phone) {
        if (other != null)
            for (T field : other)
                if (!has(list, field, phone)) {
                    field.setForRestore(true);
                    list = add(list, field);
                }
        return list;
    }

    // Phone numbers are compared by digits only
    private static boolean has(List<? extends ContactField> list, ContactField field, boolean phone) {
        if (list != null)
            for (ContactField item : list)
                if (phone ? digits(item.getValue()).equals(digits(field.getValue())) : item.equals(field))
                    return true;
        return false;
    }

    private static ContactField field(String value) {
        if (TextUtils.isEmpty(value))
            return null;
        ContactField field = new ContactField();
        field.setValue(value);
        return field;
    }

    private static String value(ContactField field) {
        return field == null ? null : field.getValue();
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^+0-9]", "");
    }
}
