/*
 * Stores a named image as a two-column row, name text and image blob, and reads those values back.
 * The constructor serializes a GenericImage with Java object serialization into a Blob and puts
 * both values into the Row under the column names from GetTableDescriptor. ExtractName and
 * ExtractImageWrapper rebuild a Column from that same descriptor to read a stored row, and for the
 * image they reverse the serialization. Any I/O or class-loading failure while converting ends the
 * whole process through System.exit(1) instead of throwing.
 */
package java.commerce.base;

import java.commerce.database.Blob;
import java.commerce.database.Column;
import java.commerce.database.ColumnConversionException;
import java.commerce.database.InconsistentParametersException;
import java.commerce.database.NoSuchItemException;
import java.commerce.database.Row;
import java.commerce.database.TableDescriptor;
import java.commerce.database.TypeMismatchException;
import java.commerce.gui.image.GenericImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
* Representation of WalletDatabase BrandingImage table row to be added to the WalletDatabase BrandingImages
*/

class BrandingImageRow extends Row implements Serializable
{
public String name;
public Blob image;

public BrandingImageRow(String name, GenericImage image) throws TypeMismatchException, NoSuchItemException, InconsistentParametersException
	{
	// inherit from table definition
	super(BrandingImageRow.GetTableDescriptor());

	this.name = name;
	this.image = blobFromImageWrapper(image);

	this.put("name", name);
	this.put("image", this.image);
	}
	
public Blob blobFromImageWrapper(GenericImage image)
{
ByteArrayOutputStream bytesWriter = new ByteArrayOutputStream();
try
    {
    ObjectOutputStream objWriter = new ObjectOutputStream(bytesWriter);
    objWriter.writeObject(image);
    }
catch (IOException e)
    {
    e.printStackTrace();
    System.exit(1);
    }
// Reached only if writing succeeded, since a failure has already exited the process; the bytes are
// the stream header plus the serialized image.
return new Blob(bytesWriter.toByteArray());
}

public static GenericImage ImageWrapperFromBlob(Blob blob)
{
GenericImage image = null;
byte[] bytes = blob.getData();
ByteArrayInputStream bytesReader = new ByteArrayInputStream(bytes);
try
    {
    ObjectInputStream objReader;
    objReader = new ObjectInputStream(bytesReader);
    // If the blob holds some other serialized type, this cast throws ClassCastException, which the
    // catches below do not handle.
    image = (GenericImage)objReader.readObject();
    }
catch (IOException e)
    {
    e.printStackTrace();
    System.exit(1);
    }
catch (ClassNotFoundException e)
    {
    e.printStackTrace();
    System.exit(1);
    }
return image;
}

/**
* Return a TableDescriptor for BrandingImages table
*/
public static TableDescriptor GetTableDescriptor() throws  InconsistentParametersException
	{
	// STRING_TYPE and BLOB_TYPE are inherited from Row and wrapped as Integer type tokens, the
	// form TableDescriptor takes next to each column name.
	final Integer JT_VARCHAR = new Integer(STRING_TYPE);		// going to assume these never change
	final Integer JT_IMAGE = new Integer(BLOB_TYPE);

	Object[][] descriptorArray =
	{
	// column name followed by type token
	{"name", JT_VARCHAR},
	{"image", JT_IMAGE}
	};

	return new TableDescriptor(descriptorArray);
	}

/**
* Extract name from a Row.
*/
public static String ExtractName(Row row) throws TypeMismatchException, NoSuchItemException, ColumnConversionException
	{
	Column column = null;
	try
		{
		// The descriptor is rebuilt on every call; any failure becomes an unchecked Error carrying
		// ErrorBrandingCol, so callers see no checked exception for it.
		column = new Column("name", BrandingImageRow.GetTableDescriptor());
		}
	catch (Exception e)
		{
		// can't happen 
		throw new Error(Constants.ErrorBrandingCol);
		}
	return column.setRow(row).getString();
	}

/**
* Extract image from a Row.
* @exception NoSuchItemException if the field does not exist.
*/
public static GenericImage ExtractImageWrapper(Row row) throws TypeMismatchException, NoSuchItemException
	{
	Column column = null;
	try
		{
		column = new Column("image", BrandingImageRow.GetTableDescriptor());
		}
	catch (Exception e)
		{
		// can't happen 
		throw new Error(Constants.ErrorBrandingCol); 
		}
	// get() returns a plain Object, so it is cast to Blob before being deserialized back into an
	// image.
	return ImageWrapperFromBlob((Blob)column.setRow(row).get());
	}
}
