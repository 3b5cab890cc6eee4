package java.commerce.base;

import java.commerce.database.Column;
import java.commerce.database.ColumnConversionException;
import java.commerce.database.InconsistentParametersException;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.Row;
import java.commerce.database.TableDescriptor;
import java.commerce.database.TypeMismatchException;
import java.io.Serializable;

/**
* Class for WalletDatabase GeneralInfo rows
*/

class GeneralInfoRow extends Row implements Serializable
{
/**
 * Each public field mirrors a cell put into the row; the two copies can drift apart if either
 * changes later.
 */
public String version;
public String userID;
public String email;
public String language;
public String defaultCurrency;
public String emergencyPassphrase;

/**
* Create a new GeneralInfoRow
*/
public GeneralInfoRow(String version, String userID, String email, String language,
    String defaultCurrency, String emergencyPassphrase) throws  TypeMismatchException, 
	NoSuchItemException, InconsistentParametersException
	{
	// inherit dimensions from table definition
	super(GeneralInfoRow.GetTableDescriptor());

	this.version = version;
	this.userID = userID;
	this.email = email;
	this.language = language;
	this.defaultCurrency = defaultCurrency;
	this.emergencyPassphrase = emergencyPassphrase;

	this.put("version", version);
	this.put("userID", userID);
	this.put("email", email);
	this.put("language", language);
	this.put("defaultCurrency", defaultCurrency);
	this.put("emergencyPassphrase", emergencyPassphrase);
	}

/**
* Return a TableDescriptor for GeneralInfo table
*/
public static TableDescriptor GetTableDescriptor() throws  InconsistentParametersException
	{
	// Every GeneralInfo column is stored as text.
	final Integer JT_VARCHAR = new Integer(STRING_TYPE);		// going to assume these never change

	// Column names must match the put() keys in the constructor and the names used by the Extract
	// methods.
	Object[][] descriptorArray =
	{
	// column name followed by type token
	{"version", JT_VARCHAR},
	{"userID", JT_VARCHAR},
	{"email", JT_VARCHAR},
	{"language", JT_VARCHAR},
	{"defaultCurrency", JT_VARCHAR},
	{"emergencyPassphrase", JT_VARCHAR}
	};

	return new TableDescriptor(descriptorArray);
	}

/**
* Extract version from a Row.
*/
public static String ExtractVersion(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		column = new Column("version", GeneralInfoRow.GetTableDescriptor());
		}
	catch (Exception e) 
		{ 
		// can't happen, since our constants are OK
		throw new Error(Constants.ErrorGITableDef);
		}
	return column.setRow(row).getString();
	}

/**
* Extract userID from a Row.
*/
public static String ExtractUserID(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		column = new Column("userID", GeneralInfoRow.GetTableDescriptor());
		}
	catch (Exception e) 
		{ 
		// can't happen, since our constants are OK
		throw new Error(Constants.ErrorGITableDef);
		}
	return column.setRow(row).getString();
	}

/**
* Extract email from a Row.
*/
public static String ExtractEmail(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		column = new Column("email", GeneralInfoRow.GetTableDescriptor());
		}
	catch (Exception e) 
		{ 
		// can't happen, since our constants are OK
		throw new Error(Constants.ErrorGITableDef);
		}
	return column.setRow(row).getString();
	}

/**
* Extract language from a Row.
*/
public static String ExtractLanguage(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		column = new Column("language", GeneralInfoRow.GetTableDescriptor());
		}
	catch (Exception e) 
		{ 
		// can't happen, since our constants are OK
		throw new Error(Constants.ErrorGITableDef);
		}
	return column.setRow(row).getString();
	}

/**
* Extract defaultCurrency from a Row.
*/
public static String ExtractDefaultCurrency(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		column = new Column("defaultCurrency", GeneralInfoRow.GetTableDescriptor());
		}
	catch (Exception e) 
		{ 
		// can't happen, since our constants are OK
		throw new Error(Constants.ErrorGITableDef);
		}
	return column.setRow(row).getString();
	}

/**
* Extract emergencyPassphrase from a Row.
*/
public static String ExtractEmergencyPassphrase(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		column = new Column("emergencyPassphrase", GeneralInfoRow.GetTableDescriptor());
		}
	catch (Exception e) 
		{ 
		// can't happen, since our constants are OK
		throw new Error(Constants.ErrorGITableDef);
		}
	return column.setRow(row).getString();
	}
}
