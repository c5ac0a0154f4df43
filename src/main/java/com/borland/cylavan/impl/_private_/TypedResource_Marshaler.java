/*
 * Moves a TypedResource's property values to and from a Command stream. The read methods decode
 * each value with Variant, convert it with the property's toValue and store it through
 * initializeCachedProperty. The write methods emit counts, property IDs and Variant-encoded types
 * or values.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.TypedResource;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class TypedResource_Marshaler
{

	/**
	 * Values arrive by position, so entry j of props describes the j-th value and props needs an
	 * entry for every value counted. A null entry still has its type mask read and its data
	 * skipped with gobbleType, so the next value starts in the right place.
	 */
	public void readItemProperties(TypedResource tr, Command cmd, Property[] props) throws IOException
	{
		int pulse = cmd.readInt();
        for (int j=0; j<pulse; j++)
        {
            Property prop = props[j];
            int typeMask = cmd.readInt();
            if (prop != null)
            {
                Object value = Variant.readData(cmd, typeMask);
                tr.initializeCachedProperty(prop, prop.toValue(value));
            }
            else
                Variant.gobbleType(cmd, typeMask);
        }
    }

	public void readItem(TypedResource tr, Command cmd) throws IOException
	{
		Type type = tr.getType();
        int pulse = 0;
        for (pulse = cmd.readInt(); pulse > 0; --pulse)
        {
            int pid = cmd.readInt();
            int typeMask = cmd.readInt();
            Object value;
            // The value is read before the PID check so that data for a PID the type lacks is
            // still consumed and the next triple stays aligned.
            value = Variant.readData(cmd, typeMask);
            if (type.hasPropertyForPID(pid))
            {
                Property prop = null;

                prop = type.propertyForPID(pid);

                tr.initializeCachedProperty(prop, prop.toValue(value));
            }
        }
    }

	public void writeItem(Command cmd, TypedResource tr, Property[] props) throws IOException
	{
        // Layout: count, each property ID, a grouping of 1 with count items, each type, the
        // resource's ref ID, then each value.
        int total = props.length;
        cmd.writeInt(total); // total # of values
        {
            for (int j = 0; j < total; j++)
            {
                cmd.writeInt(props[j].getID());
            }
        }
        cmd.writeInt(1);   // grouping pulse
        cmd.writeInt(total); // items/pulse

        for (int j = 0; j < total; j++)
        {
            // Types come from the generic default rather than the stored value, so this type
            // header depends only on props.
            Variant vari = props[j].toVariant(((props[j]).getGenericDefaultValue()));
            vari.writeType(cmd);
        }

        cmd.writeInt(tr.getRefID());

        for (int j = 0; j < total; j++)
        {
            if (props[j] == null)
                Assert.internalError("TypedResource_Marshaler.writeItem(), n=" + j);
            Variant vari = props[j].toVariant(tr.getValue(props[j]));
            vari.writeValue(cmd);
        }
    }


	public void writeItemProperties(TypedResource tr, Property[] props, Command cmd)
        throws IOException
    {
        /*
         * Send out each property's ID and value. Properties
         * which are not set will be returned as null from getCachedValue().
         */

        int len = props.length;
        // Each entry is a PID followed by the Variant guts of its cached value.
        cmd.writeInt(len);

        for (int j=0; j<len; j++)
        {
            Property prop = props[j];

            int pid = prop.getID();
            cmd.writeInt(pid);

            Object v = tr.getCachedValue(prop);
            Variant vari = prop.toVariant(v);
            vari.writeGuts(cmd);
        }
    }
}
