package com.xiaomi.push;

import java.io.IOException;

/**
 * Holds the message types as nested classes. Each type follows one pattern: every field has a
 * value with a default and a has-flag. Only fields whose has-flag is set are written or counted in
 * the size.
 */
public final class PushMessages
{
	/**
	 * Event with two strings, two 64-bit numbers, a boolean and a 32-bit count, numbered 1 to 6 on
	 * the wire.
	 */
	public final static class EventRecord extends ProtoMessage
	{

		/**
		 * Get the value of the name property.
		 */
		public String getName()
		{
			// Returns "" when the field is unset. Use hasName to tell unset from set-to-empty.
			return name;
		}

		/**
		 * Returns true if the name property has been set.
		 */
		public boolean hasName()
		{
			return hasName;
		}

		/**
		 * Sets the value of the name property.
		 */
		public EventRecord setName(String value)
		{
			// The has-flag is set even for a default value such as "", so the field is still
			// written. hasName, not a non-default value, decides presence.
			hasName = true;
			name = value;
			return this;
		}

		/**
		 * Get the value of the label property.
		 */
		public String getLabel()
		{
			return label;
		}

		/**
		 * Returns true if the label property has been set.
		 */
		public boolean hasLabel()
		{
			return hasLabel;
		}

		/**
		 * Sets the value of the label property.
		 */
		public EventRecord setLabel(String value)
		{
			hasLabel = true;
			label = value;
			return this;
		}

		/**
		 * Get the value of the timestamp property.
		 */
		public long getTimestamp()
		{
			// Returns 0 when unset, which cannot be told apart from a timestamp set to 0 except
			// through hasTimestamp.
			return timestamp;
		}

		/**
		 * Returns true if the timestamp property has been set.
		 */
		public boolean hasTimestamp()
		{
			return hasTimestamp;
		}

		/**
		 * Sets the value of the timestamp property.
		 */
		public EventRecord setTimestamp(long value)
		{
			hasTimestamp = true;
			timestamp = value;
			return this;
		}

		/**
		 * Get the value of the duration property.
		 */
		public long getDuration()
		{
			return duration;
		}

		/**
		 * Returns true if the duration property has been set.
		 */
		public boolean hasDuration()
		{
			return hasDuration;
		}

		/**
		 * Sets the value of the duration property.
		 */
		public EventRecord setDuration(long value)
		{
			hasDuration = true;
			duration = value;
			return this;
		}

		/**
		 * Get the value of the enabled property.
		 */
		public boolean getEnabled()
		{
			return enabled;
		}

		/**
		 * Returns true if the enabled property has been set.
		 */
		public boolean hasEnabled()
		{
			return hasEnabled;
		}

		/**
		 * Sets the value of the enabled property.
		 */
		public EventRecord setEnabled(boolean value)
		{
			hasEnabled = true;
			enabled = value;
			return this;
		}

		/**
		 * Get the value of the count property.
		 */
		public int getCount()
		{
			return count;
		}

		/**
		 * Returns true if the count property has been set.
		 */
		public boolean hasCount()
		{
			return hasCount;
		}

		/**
		 * Sets the value of the count property.
		 */
		public EventRecord setCount(int value)
		{
			hasCount = true;
			count = value;
			return this;
		}

		/**
		 * Writes the set fields in ascending field number. computeSerializedSize must list the
		 * same fields with the same numbers and types, or a size taken before writing will not
		 * match the bytes written.
		 */
		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			if ( hasName() )
			    output.writeString( 1, getName() );
			if ( hasLabel() )
			    output.writeString( 2, getLabel() );
			if ( hasTimestamp() )
			    output.writeInt64( 3, getTimestamp() );
			if ( hasDuration() )
			    output.writeInt64( 4, getDuration() );
			if ( hasEnabled() )
			    output.writeBool( 5, getEnabled() );
			if ( hasCount() )
			    output.writeInt32( 6, getCount() );
		}
		
		/**
		 * -1 means not computed yet. A computed size is never negative, so an empty message caches
		 * 0 and is not counted again.
		 */
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			// Only the first call computes. Later calls return the cached value.
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		/**
		 * Always recounts and overwrites the cache. Example: with only count set, to 0, the size
		 * is 2: one byte for tag 48 and one for the value 0.
		 */
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasName() )
			    size += ProtoWriter.computeStringSize( 1, getName() );
			if ( hasLabel() )
			    size += ProtoWriter.computeStringSize( 2, getLabel() );
			if ( hasTimestamp() )
			    size += ProtoWriter.computeInt64Size( 3, getTimestamp() );
			if ( hasDuration() )
			    size += ProtoWriter.computeInt64Size( 4, getDuration() );
			if ( hasEnabled() )
			    size += ProtoWriter.computeBoolSize( 5, getEnabled() );
			if ( hasCount() )
			    size += ProtoWriter.computeInt32Size( 6, getCount() );
			  
			cachedSize = size;
			return size;
		}
		
		/**
		 * Delegates, so the base type sees a ProtoMessage while callers of mergeFromStream get the
		 * concrete type.
		 */
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		/**
		 * Reads tags until tag 0, or until parseUnknownField refuses one. Fields absent from the
		 * input keep their current values and has-flags. A field seen twice keeps the last value.
		 */
		public EventRecord mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				// A tag is the field number times 8 plus the wire type. Here 10 is field 1 with
				// type 2 (length-delimited), and 24 is field 3 with type 0 (varint).
				int tag = input.readTag();
				switch (tag)
				{
				// Tag 0 stops the loop and returns what has been read so far.
				case 0:
					return this;
				// Though placed before the numbered cases, default runs only for tags that no case
				// matches. That includes a known field number sent with a different wire type.
				default:
					{
						// A false result ends parsing early and keeps the fields already set.
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 10:
					{
						setName(input.readString());
						break;
					}
				case 18:
					{
						setLabel(input.readString());
						break;
					}
				case 24:
					{
						setTimestamp(input.readInt64());
						break;
					}
				case 32:
					{
						setDuration(input.readInt64());
						break;
					}
				case 40:
					{
						setEnabled(input.readBool());
						break;
					}
				case 48:
					{
						setCount(input.readInt32());
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static EventRecord parseFrom(byte[] data)
		{
			// The cast holds as long as the byte-array mergeFrom returns the instance it was
			// called on, as mergeFromStream does.
			return (EventRecord) new EventRecord().mergeFrom(data);
		}
		
		private boolean hasName;
		private String name = "";
		
		private boolean hasLabel;
		private String label = "";
		
		private boolean hasTimestamp;
		private long timestamp = 0L;
		
		private boolean hasDuration;
		private long duration = 0L;
		
		private boolean hasEnabled;
		private boolean enabled = false;
		
		private boolean hasCount;
		private int count = 0;
		
	}

	/**
	 * Record of three text fields.
	 */
	public final static class TextTriple extends ProtoMessage
	{

		/**
		 * Get the value of the first property.
		 */
		public String getFirst()
		{
			return first;
		}

		/**
		 * Returns true if the first property has been set.
		 */
		public boolean hasFirst()
		{
			return hasFirst;
		}

		/**
		 * Sets the value of the first property.
		 */
		public TextTriple setFirst(String value)
		{
			hasFirst = true;
			first = value;
			return this;
		}

		/**
		 * Get the value of the second property.
		 */
		public String getSecond()
		{
			return second;
		}

		/**
		 * Returns true if the second property has been set.
		 */
		public boolean hasSecond()
		{
			return hasSecond;
		}

		/**
		 * Sets the value of the second property.
		 */
		public TextTriple setSecond(String value)
		{
			hasSecond = true;
			second = value;
			return this;
		}

		/**
		 * Get the value of the third property.
		 */
		public String getThird()
		{
			return third;
		}

		/**
		 * Returns true if the third property has been set.
		 */
		public boolean hasThird()
		{
			return hasThird;
		}

		/**
		 * Sets the value of the third property.
		 */
		public TextTriple setThird(String value)
		{
			hasThird = true;
			third = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// Fields 1 to 3 go out in order, each as a length-delimited string.
			if ( hasFirst() )
			    output.writeString( 1, getFirst() );
			if ( hasSecond() )
			    output.writeString( 2, getSecond() );
			if ( hasThird() )
			    output.writeString( 3, getThird() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			// Computes once. The cached value is reused afterwards.
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasFirst() )
			    size += ProtoWriter.computeStringSize( 1, getFirst() );
			if ( hasSecond() )
			    size += ProtoWriter.computeStringSize( 2, getSecond() );
			if ( hasThird() )
			    size += ProtoWriter.computeStringSize( 3, getThird() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		/**
		 * Tags 10, 18 and 26 are fields 1, 2 and 3, each length-delimited. Any other tag goes to
		 * parseUnknownField.
		 */
		public TextTriple mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 10:
					{
						setFirst(input.readString());
						break;
					}
				case 18:
					{
						setSecond(input.readString());
						break;
					}
				case 26:
					{
						setThird(input.readString());
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static TextTriple parseFrom(byte[] data)
		{
			// The cast holds as long as the byte-array mergeFrom returns the instance it was
			// called on.
			return (TextTriple) new TextTriple().mergeFrom(data);
		}
		
		private boolean hasFirst;
		private String first = "";
		
		private boolean hasSecond;
		private String second = "";
		
		private boolean hasThird;
		private String third = "";
		
	}

	/**
	 * Text record.
	 */
	public final static class FlagTextRecord extends ProtoMessage
	{

		/**
		 * Get the value of the flag property.
		 */
		public boolean getFlag()
		{
			return flag;
		}

		/**
		 * Returns true if the flag property has been set.
		 */
		public boolean hasFlag()
		{
			return hasFlag;
		}

		/**
		 * Sets the value of the flag property.
		 */
		public FlagTextRecord setFlag(boolean value)
		{
			hasFlag = true;
			flag = value;
			return this;
		}

		/**
		 * Get the value of the first property.
		 */
		public String getFirst()
		{
			return first;
		}

		/**
		 * Returns true if the first property has been set.
		 */
		public boolean hasFirst()
		{
			return hasFirst;
		}

		/**
		 * Sets the value of the first property.
		 */
		public FlagTextRecord setFirst(String value)
		{
			hasFirst = true;
			first = value;
			return this;
		}

		/**
		 * Get the value of the second property.
		 */
		public String getSecond()
		{
			return second;
		}

		/**
		 * Returns true if the second property has been set.
		 */
		public boolean hasSecond()
		{
			return hasSecond;
		}

		/**
		 * Sets the value of the second property.
		 */
		public FlagTextRecord setSecond(String value)
		{
			hasSecond = true;
			second = value;
			return this;
		}

		/**
		 * Get the value of the third property.
		 */
		public String getThird()
		{
			return third;
		}

		/**
		 * Returns true if the third property has been set.
		 */
		public boolean hasThird()
		{
			return hasThird;
		}

		/**
		 * Sets the value of the third property.
		 */
		public FlagTextRecord setThird(String value)
		{
			hasThird = true;
			third = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// The flag comes first as field 1, so the three strings sit at fields 2 to 4, one
			// higher than in TextTriple.
			if ( hasFlag() )
			    output.writeBool( 1, getFlag() );
			if ( hasFirst() )
			    output.writeString( 2, getFirst() );
			if ( hasSecond() )
			    output.writeString( 3, getSecond() );
			if ( hasThird() )
			    output.writeString( 4, getThird() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		/**
		 * Must mirror writeTo: bool at 1, strings at 2, 3 and 4.
		 */
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasFlag() )
			    size += ProtoWriter.computeBoolSize( 1, getFlag() );
			if ( hasFirst() )
			    size += ProtoWriter.computeStringSize( 2, getFirst() );
			if ( hasSecond() )
			    size += ProtoWriter.computeStringSize( 3, getSecond() );
			if ( hasThird() )
			    size += ProtoWriter.computeStringSize( 4, getThird() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public FlagTextRecord mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				// Tag 8 is field 1 as a varint. Tags 18, 26 and 34 are the strings at fields 2 to
				// 4.
				case 8:
					{
						setFlag(input.readBool());
						break;
					}
				case 18:
					{
						setFirst(input.readString());
						break;
					}
				case 26:
					{
						setSecond(input.readString());
						break;
					}
				case 34:
					{
						setThird(input.readString());
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static FlagTextRecord parseFrom(byte[] data)
		{
			return (FlagTextRecord) new FlagTextRecord().mergeFrom(data);
		}
		
		// flag is false by default.
		private boolean hasFlag;
		private boolean flag = false;
		
		private boolean hasFirst;
		private String first = "";
		
		private boolean hasSecond;
		private String second = "";
		
		private boolean hasThird;
		private String third = "";
		
	}

	/**
	 * Six string fields numbered 1 to 6. Their tags run from 10 to 50 in steps of 8, all
	 * length-delimited.
	 */
	public final static class DeviceInfo extends ProtoMessage
	{

		/**
		 * Get the value of the model property.
		 */
		public String getModel()
		{
			return model;
		}

		/**
		 * Returns true if the model property has been set.
		 */
		public boolean hasModel()
		{
			return hasModel;
		}

		/**
		 * Sets the value of the model property.
		 */
		public DeviceInfo setModel(String value)
		{
			hasModel = true;
			model = value;
			return this;
		}

		/**
		 * Get the value of the brand property.
		 */
		public String getBrand()
		{
			return brand;
		}

		/**
		 * Returns true if the brand property has been set.
		 */
		public boolean hasBrand()
		{
			return hasBrand;
		}

		/**
		 * Sets the value of the brand property.
		 */
		public DeviceInfo setBrand(String value)
		{
			hasBrand = true;
			brand = value;
			return this;
		}

		/**
		 * Get the value of the imei property.
		 */
		public String getImei()
		{
			return imei;
		}

		/**
		 * Returns true if the imei property has been set.
		 */
		public boolean hasImei()
		{
			return hasImei;
		}

		/**
		 * Sets the value of the imei property.
		 */
		public DeviceInfo setImei(String value)
		{
			hasImei = true;
			imei = value;
			return this;
		}

		/**
		 * Get the value of the osVersion property.
		 */
		public String getOsVersion()
		{
			return osVersion;
		}

		/**
		 * Returns true if the osVersion property has been set.
		 */
		public boolean hasOsVersion()
		{
			return hasOsVersion;
		}

		/**
		 * Sets the value of the osVersion property.
		 */
		public DeviceInfo setOsVersion(String value)
		{
			hasOsVersion = true;
			osVersion = value;
			return this;
		}

		/**
		 * Get the value of the appVersion property.
		 */
		public String getAppVersion()
		{
			return appVersion;
		}

		/**
		 * Returns true if the appVersion property has been set.
		 */
		public boolean hasAppVersion()
		{
			return hasAppVersion;
		}

		/**
		 * Sets the value of the appVersion property.
		 */
		public DeviceInfo setAppVersion(String value)
		{
			hasAppVersion = true;
			appVersion = value;
			return this;
		}

		/**
		 * Get the value of the channel property.
		 */
		public String getChannel()
		{
			return channel;
		}

		/**
		 * Returns true if the channel property has been set.
		 */
		public boolean hasChannel()
		{
			return hasChannel;
		}

		/**
		 * Sets the value of the channel property.
		 */
		public DeviceInfo setChannel(String value)
		{
			hasChannel = true;
			channel = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// Every field here is a string, so each uses writeString with its own field number.
			if ( hasModel() )
			    output.writeString( 1, getModel() );
			if ( hasBrand() )
			    output.writeString( 2, getBrand() );
			if ( hasImei() )
			    output.writeString( 3, getImei() );
			if ( hasOsVersion() )
			    output.writeString( 4, getOsVersion() );
			if ( hasAppVersion() )
			    output.writeString( 5, getAppVersion() );
			if ( hasChannel() )
			    output.writeString( 6, getChannel() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasModel() )
			    size += ProtoWriter.computeStringSize( 1, getModel() );
			if ( hasBrand() )
			    size += ProtoWriter.computeStringSize( 2, getBrand() );
			if ( hasImei() )
			    size += ProtoWriter.computeStringSize( 3, getImei() );
			if ( hasOsVersion() )
			    size += ProtoWriter.computeStringSize( 4, getOsVersion() );
			if ( hasAppVersion() )
			    size += ProtoWriter.computeStringSize( 5, getAppVersion() );
			if ( hasChannel() )
			    size += ProtoWriter.computeStringSize( 6, getChannel() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		/**
		 * Same loop as the other types. An unknown tag that parseUnknownField refuses, or tag 0,
		 * leaves the remaining fields untouched.
		 */
		public DeviceInfo mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 10:
					{
						setModel(input.readString());
						break;
					}
				case 18:
					{
						setBrand(input.readString());
						break;
					}
				case 26:
					{
						setImei(input.readString());
						break;
					}
				case 34:
					{
						setOsVersion(input.readString());
						break;
					}
				case 42:
					{
						setAppVersion(input.readString());
						break;
					}
				case 50:
					{
						setChannel(input.readString());
						break;
					}
				}
			}
		}
		
		/**
		 * All six strings default to "" with has-flags false until a setter or the parser sets
		 * them.
		 */
		private boolean hasModel;
		private String model = "";
		
		private boolean hasBrand;
		private String brand = "";
		
		private boolean hasImei;
		private String imei = "";
		
		private boolean hasOsVersion;
		private String osVersion = "";
		
		private boolean hasAppVersion;
		private String appVersion = "";
		
		private boolean hasChannel;
		private String channel = "";
		
	}

	/**
	 * Identifier-name pair.
	 */
	public final static class IdNamePair extends ProtoMessage
	{

		/**
		 * Get the value of the id property.
		 */
		public int getId()
		{
			return id;
		}

		/**
		 * Returns true if the id property has been set.
		 */
		public boolean hasId()
		{
			return hasId;
		}

		/**
		 * Sets the value of the id property.
		 */
		public IdNamePair setId(int value)
		{
			hasId = true;
			id = value;
			return this;
		}

		/**
		 * Get the value of the name property.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Returns true if the name property has been set.
		 */
		public boolean hasName()
		{
			return hasName;
		}

		/**
		 * Sets the value of the name property.
		 */
		public IdNamePair setName(String value)
		{
			hasName = true;
			name = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// Id goes out as a varint at field 1, name as a string at field 2.
			if ( hasId() )
			    output.writeInt32( 1, getId() );
			if ( hasName() )
			    output.writeString( 2, getName() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasId() )
			    size += ProtoWriter.computeInt32Size( 1, getId() );
			if ( hasName() )
			    size += ProtoWriter.computeStringSize( 2, getName() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public IdNamePair mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				// Tag 8 is field 1 as a varint. Tag 18 is field 2, length-delimited.
				case 8:
					{
						setId(input.readInt32());
						break;
					}
				case 18:
					{
						setName(input.readString());
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static IdNamePair parseFrom(byte[] data)
		{
			return (IdNamePair) new IdNamePair().mergeFrom(data);
		}
		
		// the identifier of the pair.
		private boolean hasId;
		private int id = 0;
		
		// the name of the id.
		private boolean hasName;
		private String name = "";
		
	}

	/**
	 * The Telemetry record.
	 */
	public final static class TelemetryRecord extends ProtoMessage
	{

		/**
		 * Get the value of the code property.
		 */
		public int getCode()
		{
			return code;
		}

		/**
		 * Returns true if the code property has been set.
		 */
		public boolean hasCode()
		{
			return hasCode;
		}

		/**
		 * Sets the value of the code property.
		 */
		public TelemetryRecord setCode(int value)
		{
			hasCode = true;
			code = value;
			return this;
		}

		/**
		 * Get the value of the timestamp property.
		 */
		public long getTimestamp()
		{
			return timestamp;
		}

		/**
		 * Returns true if the timestamp property has been set.
		 */
		public boolean hasTimestamp()
		{
			return hasTimestamp;
		}

		/**
		 * Sets the value of the timestamp property.
		 */
		public TelemetryRecord setTimestamp(long value)
		{
			hasTimestamp = true;
			timestamp = value;
			return this;
		}

		/**
		 * Get the value of the name property.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Returns true if the name property has been set.
		 */
		public boolean hasName()
		{
			return hasName;
		}

		/**
		 * Sets the value of the name property.
		 */
		public TelemetryRecord setName(String value)
		{
			hasName = true;
			name = value;
			return this;
		}

		/**
		 * Get the value of the title property.
		 */
		public String getTitle()
		{
			return title;
		}

		/**
		 * Returns true if the title property has been set.
		 */
		public boolean hasTitle()
		{
			return hasTitle;
		}

		/**
		 * Sets the value of the title property.
		 */
		public TelemetryRecord setTitle(String value)
		{
			hasTitle = true;
			title = value;
			return this;
		}

		/**
		 * Get the value of the subtitle property.
		 */
		public String getSubtitle()
		{
			return subtitle;
		}

		/**
		 * Returns true if the subtitle property has been set.
		 */
		public boolean hasSubtitle()
		{
			return hasSubtitle;
		}

		/**
		 * Sets the value of the subtitle property.
		 */
		public TelemetryRecord setSubtitle(String value)
		{
			hasSubtitle = true;
			subtitle = value;
			return this;
		}

		/**
		 * Get the value of the body property.
		 */
		public String getBody()
		{
			return body;
		}

		/**
		 * Returns true if the body property has been set.
		 */
		public boolean hasBody()
		{
			return hasBody;
		}

		/**
		 * Sets the value of the body property.
		 */
		public TelemetryRecord setBody(String value)
		{
			hasBody = true;
			body = value;
			return this;
		}

		/**
		 * Clears the body property.
		 */
		public TelemetryRecord clearBody()
		{
			// Unlike the setters, this clears the has-flag. writeTo then skips field 6 again and
			// hasBody returns false.
			hasBody = false;
			body = "";
			return this;
		}

		/**
		 * Get the value of the url property.
		 */
		public String getUrl()
		{
			return url;
		}

		/**
		 * Returns true if the url property has been set.
		 */
		public boolean hasUrl()
		{
			return hasUrl;
		}

		/**
		 * Sets the value of the url property.
		 */
		public TelemetryRecord setUrl(String value)
		{
			hasUrl = true;
			url = value;
			return this;
		}

		/**
		 * Returns true if the flags property has been set.
		 */
		public boolean hasFlags()
		{
			return hasFlags;
		}

		/**
		 * Get the value of the flags property.
		 */
		public int getFlags()
		{
			return flags;
		}

		/**
		 * Sets the value of the flags property.
		 */
		public TelemetryRecord setFlags(int value)
		{
			hasFlags = true;
			flags = value;
			return this;
		}

		/**
		 * Get the value of the level property.
		 */
		public int getLevel()
		{
			return level;
		}

		/**
		 * Returns true if the level property has been set.
		 */
		public boolean hasLevel()
		{
			return hasLevel;
		}

		/**
		 * Sets the value of the level property.
		 */
		public TelemetryRecord setLevel(int value)
		{
			hasLevel = true;
			level = value;
			return this;
		}

		/**
		 * Get the value of the priority property.
		 */
		public int getPriority()
		{
			return priority;
		}

		/**
		 * Returns true if the priority property has been set.
		 */
		public boolean hasPriority()
		{
			return hasPriority;
		}

		/**
		 * Sets the value of the priority property.
		 */
		public TelemetryRecord setPriority(int value)
		{
			hasPriority = true;
			priority = value;
			return this;
		}

		/**
		 * Get the value of the tag property.
		 */
		public String getTag()
		{
			return tag;
		}

		/**
		 * Returns true if the tag property has been set.
		 */
		public boolean hasTag()
		{
			return hasTag;
		}

		/**
		 * Sets the value of the tag property.
		 */
		public TelemetryRecord setTag(String value)
		{
			hasTag = true;
			tag = value;
			return this;
		}

		/**
		 * Get the value of the start property.
		 */
		public long getStart()
		{
			return start;
		}

		/**
		 * Returns true if the start property has been set.
		 */
		public boolean hasStart()
		{
			return hasStart;
		}

		/**
		 * Sets the value of the start property.
		 */
		public TelemetryRecord setStart(long value)
		{
			hasStart = true;
			start = value;
			return this;
		}

		/**
		 * Get the value of the end property.
		 */
		public long getEnd()
		{
			return end;
		}

		/**
		 * Returns true if the end property has been set.
		 */
		public boolean hasEnd()
		{
			return hasEnd;
		}

		/**
		 * Sets the value of the end property.
		 */
		public TelemetryRecord setEnd(long value)
		{
			hasEnd = true;
			end = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			if ( hasCode() )
			    output.writeInt32( 1, getCode() );
			// Timestamp, start and end go out as unsigned 64-bit and are read back with
			// readUInt64. A signed long holds them, so values of 2^63 and above appear negative.
			if ( hasTimestamp() )
			    output.writeUInt64( 2, getTimestamp() );
			if ( hasName() )
			    output.writeString( 3, getName() );
			if ( hasTitle() )
			    output.writeString( 4, getTitle() );
			if ( hasSubtitle() )
			    output.writeString( 5, getSubtitle() );
			if ( hasBody() )
			    output.writeString( 6, getBody() );
			if ( hasUrl() )
			    output.writeString( 7, getUrl() );
			// An unset flags field is not written. A fresh TelemetryRecord reading such bytes
			// reports getFlags as 1, while hasFlags stays false.
			if ( hasFlags() )
			    output.writeInt32( 8, getFlags() );
			if ( hasLevel() )
			    output.writeInt32( 9, getLevel() );
			if ( hasPriority() )
			    output.writeInt32( 10, getPriority() );
			if ( hasTag() )
			    output.writeString( 11, getTag() );
			if ( hasStart() )
			    output.writeUInt64( 12, getStart() );
			if ( hasEnd() )
			    output.writeUInt64( 13, getEnd() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		/**
		 * Must mirror writeTo field by field, including UInt64 at 2, 12 and 13 and Int32 at 1, 8,
		 * 9 and 10.
		 */
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasCode() )
			    size += ProtoWriter.computeInt32Size( 1, getCode() );
			if ( hasTimestamp() )
			    size += ProtoWriter.computeUInt64Size( 2, getTimestamp() );
			if ( hasName() )
			    size += ProtoWriter.computeStringSize( 3, getName() );
			if ( hasTitle() )
			    size += ProtoWriter.computeStringSize( 4, getTitle() );
			if ( hasSubtitle() )
			    size += ProtoWriter.computeStringSize( 5, getSubtitle() );
			if ( hasBody() )
			    size += ProtoWriter.computeStringSize( 6, getBody() );
			if ( hasUrl() )
			    size += ProtoWriter.computeStringSize( 7, getUrl() );
			if ( hasFlags() )
			    size += ProtoWriter.computeInt32Size( 8, getFlags() );
			if ( hasLevel() )
			    size += ProtoWriter.computeInt32Size( 9, getLevel() );
			if ( hasPriority() )
			    size += ProtoWriter.computeInt32Size( 10, getPriority() );
			if ( hasTag() )
			    size += ProtoWriter.computeStringSize( 11, getTag() );
			if ( hasStart() )
			    size += ProtoWriter.computeUInt64Size( 12, getStart() );
			if ( hasEnd() )
			    size += ProtoWriter.computeUInt64Size( 13, getEnd() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public TelemetryRecord mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				// Tags 8 to 104 cover fields 1 to 13. Tags 26, 34, 42, 50, 58 and 90 are the
				// length-delimited strings; the rest are varints.
				case 8:
					{
						setCode(input.readInt32());
						break;
					}
				case 16:
					{
						// Stays readUInt64 to match writeUInt64 at field 2.
						setTimestamp(input.readUInt64());
						break;
					}
				case 26:
					{
						setName(input.readString());
						break;
					}
				case 34:
					{
						setTitle(input.readString());
						break;
					}
				case 42:
					{
						setSubtitle(input.readString());
						break;
					}
				case 50:
					{
						setBody(input.readString());
						break;
					}
				case 58:
					{
						setUrl(input.readString());
						break;
					}
				case 64:
					{
						setFlags(input.readInt32());
						break;
					}
				case 72:
					{
						setLevel(input.readInt32());
						break;
					}
				case 80:
					{
						setPriority(input.readInt32());
						break;
					}
				case 90:
					{
						setTag(input.readString());
						break;
					}
				case 96:
					{
						// Tag 96 is field 12 and tag 104 is field 13, both unsigned 64-bit varints
						// like field 2.
						setStart(input.readUInt64());
						break;
					}
				case 104:
					{
						setEnd(input.readUInt64());
						break;
					}
				}
			}
		}
		
		private boolean hasCode;
		private int code = 0;
		
		private boolean hasTimestamp;
		private long timestamp = 0L;
		
		private boolean hasName;
		private String name = "";
		
		private boolean hasTitle;
		private String title = "";
		
		private boolean hasSubtitle;
		private String subtitle = "";
		
		private boolean hasBody;
		private String body = "";
		
		private boolean hasUrl;
		private String url = "";
		
		// defaults to 1
		private boolean hasFlags;
		private int flags = 1;
		
		private boolean hasLevel;
		private int level = 0;
		
		private boolean hasPriority;
		private int priority = 0;
		
		private boolean hasTag;
		private String tag = "";
		
		private boolean hasStart;
		private long start = 0L;
		
		private boolean hasEnd;
		private long end = 0L;
		
	}

	/**
	 * Extended event structure.
	 */
	public final static class ExtendedEvent extends ProtoMessage
	{

		/**
		 * Get the value of the type property.
		 */
		public int getType()
		{
			return type;
		}

		/**
		 * Returns true if the type property has been set.
		 */
		public boolean hasType()
		{
			return hasType;
		}

		/**
		 * Sets the value of the type property.
		 */
		public ExtendedEvent setType(int value)
		{
			hasType = true;
			type = value;
			return this;
		}

		/**
		 * Get the value of the name property.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Returns true if the name property has been set.
		 */
		public boolean hasName()
		{
			return hasName;
		}

		/**
		 * Sets the value of the name property.
		 */
		public ExtendedEvent setName(String value)
		{
			hasName = true;
			name = value;
			return this;
		}

		/**
		 * Get the value of the source property.
		 */
		public String getSource()
		{
			return source;
		}

		/**
		 * Returns true if the source property has been set.
		 */
		public boolean hasSource()
		{
			return hasSource;
		}

		/**
		 * Sets the value of the source property.
		 */
		public ExtendedEvent setSource(String value)
		{
			hasSource = true;
			source = value;
			return this;
		}

		/**
		 * Get the value of the tag property.
		 */
		public String getTag()
		{
			return tag;
		}

		/**
		 * Returns true if the tag property has been set.
		 */
		public boolean hasTag()
		{
			return hasTag;
		}

		/**
		 * Sets the value of the tag property.
		 */
		public ExtendedEvent setTag(String value)
		{
			hasTag = true;
			tag = value;
			return this;
		}

		/**
		 * Get the value of the code property.
		 */
		public int getCode()
		{
			return code;
		}

		/**
		 * Returns true if the code property has been set.
		 */
		public boolean hasCode()
		{
			return hasCode;
		}

		/**
		 * Sets the value of the code property.
		 */
		public ExtendedEvent setCode(int value)
		{
			hasCode = true;
			code = value;
			return this;
		}

		/**
		 * Get the value of the message property.
		 */
		public String getMessage()
		{
			return message;
		}

		/**
		 * Returns true if the message property has been set.
		 */
		public boolean hasMessage()
		{
			return hasMessage;
		}

		/**
		 * Sets the value of the message property.
		 */
		public ExtendedEvent setMessage(String value)
		{
			hasMessage = true;
			message = value;
			return this;
		}

		/**
		 * Get the value of the detail property.
		 */
		public String getDetail()
		{
			return detail;
		}

		/**
		 * Returns true if the detail property has been set.
		 */
		public boolean hasDetail()
		{
			return hasDetail;
		}

		/**
		 * Sets the value of the detail property.
		 */
		public ExtendedEvent setDetail(String value)
		{
			hasDetail = true;
			detail = value;
			return this;
		}

		/**
		 * Get the value of the extra property.
		 */
		public String getExtra()
		{
			return extra;
		}

		/**
		 * Returns true if the extra property has been set.
		 */
		public boolean hasExtra()
		{
			return hasExtra;
		}

		/**
		 * Sets the value of the extra property.
		 */
		public ExtendedEvent setExtra(String value)
		{
			hasExtra = true;
			extra = value;
			return this;
		}

		/**
		 * Returns true if the payload property has been set.
		 */
		public boolean hasPayload()
		{
			return hasPayload;
		}

		/**
		 * Get the value of the payload property.
		 */
		public CounterFlags getPayload()
		{
			return payload;
		}

		/**
		 * Sets the value of the payload property.
		 */
		public ExtendedEvent setPayload(CounterFlags value)
		{
			// Rejects null, so hasPayload being true always comes with a non-null payload for
			// writeTo and computeMessageSize.
			if (value == null) throw new NullPointerException();
			hasPayload = true;
			payload = value;
			return this;
		}

		/**
		 * Get the value of the level property.
		 */
		public int getLevel()
		{
			return level;
		}

		/**
		 * Returns true if the level property has been set.
		 */
		public boolean hasLevel()
		{
			return hasLevel;
		}

		/**
		 * Sets the value of the level property.
		 */
		public ExtendedEvent setLevel(int value)
		{
			hasLevel = true;
			level = value;
			return this;
		}

		/**
		 * Get the value of the region property.
		 */
		public ByteData getRegion()
		{
			return region;
		}

		/**
		 * Returns true if the region property has been set.
		 */
		public boolean hasRegion()
		{
			return hasRegion;
		}

		/**
		 * Sets the value of the region property.
		 */
		public ExtendedEvent setRegion(ByteData value)
		{
			hasRegion = true;
			region = value;
			return this;
		}

		/**
		 * Get the value of the alias property.
		 */
		public ByteData getAlias()
		{
			return alias;
		}

		/**
		 * Returns true if the alias property has been set.
		 */
		public boolean hasAlias()
		{
			return hasAlias;
		}

		/**
		 * Sets the value of the alias property.
		 */
		public ExtendedEvent setAlias(ByteData value)
		{
			hasAlias = true;
			alias = value;
			return this;
		}

		/**
		 * Get the value of the rank property.
		 */
		public int getRank()
		{
			return rank;
		}

		/**
		 * Returns true if the rank property has been set.
		 */
		public boolean hasRank()
		{
			return hasRank;
		}

		/**
		 * Sets the value of the rank property.
		 */
		public ExtendedEvent setRank(int value)
		{
			hasRank = true;
			rank = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// Type is written as unsigned 32-bit but held in a signed int. A negative value here
			// stands for an unsigned value of 2^31 or more.
			if ( hasType() )
			    output.writeUInt32( 1, getType() );
			if ( hasName() )
			    output.writeString( 2, getName() );
			if ( hasSource() )
			    output.writeString( 3, getSource() );
			if ( hasTag() )
			    output.writeString( 4, getTag() );
			if ( hasCode() )
			    output.writeInt32( 5, getCode() );
			if ( hasMessage() )
			    output.writeString( 6, getMessage() );
			if ( hasDetail() )
			    output.writeString( 7, getDetail() );
			if ( hasExtra() )
			    output.writeString( 8, getExtra() );
			// The payload is length-delimited. computeMessageSize counts the tag, the length
			// prefix and the nested message's own size.
			if ( hasPayload() )
			    output.writeMessage( 9, getPayload() );
			if ( hasLevel() )
			    output.writeInt32( 10, getLevel() );
			// Region and alias at 11 and 12 are raw bytes, not strings.
			if ( hasRegion() )
			    output.writeBytes( 11, getRegion() );
			if ( hasAlias() )
			    output.writeBytes( 12, getAlias() );
			if ( hasRank() )
			    output.writeInt32( 13, getRank() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		/**
		 * Must mirror writeTo for all thirteen fields, including UInt32 at 1, the message at 9 and
		 * bytes at 11 and 12.
		 */
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasType() )
			    size += ProtoWriter.computeUInt32Size( 1, getType() );
			if ( hasName() )
			    size += ProtoWriter.computeStringSize( 2, getName() );
			if ( hasSource() )
			    size += ProtoWriter.computeStringSize( 3, getSource() );
			if ( hasTag() )
			    size += ProtoWriter.computeStringSize( 4, getTag() );
			if ( hasCode() )
			    size += ProtoWriter.computeInt32Size( 5, getCode() );
			if ( hasMessage() )
			    size += ProtoWriter.computeStringSize( 6, getMessage() );
			if ( hasDetail() )
			    size += ProtoWriter.computeStringSize( 7, getDetail() );
			if ( hasExtra() )
			    size += ProtoWriter.computeStringSize( 8, getExtra() );
			if ( hasPayload() )
			    size += ProtoWriter.computeMessageSize( 9, getPayload() );
			if ( hasLevel() )
			    size += ProtoWriter.computeInt32Size( 10, getLevel() );
			if ( hasRegion() )
			    size += ProtoWriter.computeBytesSize( 11, getRegion() );
			if ( hasAlias() )
			    size += ProtoWriter.computeBytesSize( 12, getAlias() );
			if ( hasRank() )
			    size += ProtoWriter.computeInt32Size( 13, getRank() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public ExtendedEvent mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				// Tag 8 is field 1 as a varint. Tags 74, 90 and 98 are fields 9, 11 and 12,
				// length-delimited. Tag 104 is field 13 as a varint.
				case 8:
					{
						// Read back with readUInt32 to match writeUInt32 at field 1.
						setType(input.readUInt32());
						break;
					}
				case 18:
					{
						setName(input.readString());
						break;
					}
				case 26:
					{
						setSource(input.readString());
						break;
					}
				case 34:
					{
						setTag(input.readString());
						break;
					}
				case 40:
					{
						setCode(input.readInt32());
						break;
					}
				case 50:
					{
						setMessage(input.readString());
						break;
					}
				case 58:
					{
						setDetail(input.readString());
						break;
					}
				case 66:
					{
						setExtra(input.readString());
						break;
					}
				case 74:
					{
						// A fresh CounterFlags for each occurrence means a repeated field 9
						// replaces the earlier payload rather than merging into it.
						CounterFlags localCounterFlags = new CounterFlags();
						input.readMessage(localCounterFlags);
						// Stored only after readMessage returns, so the loop never keeps a payload
						// it did not finish reading.
						setPayload(localCounterFlags);
						break;
					}
				case 80:
					{
						setLevel(input.readInt32());
						break;
					}
				case 90:
					{
						setRegion(input.readBytes());
						break;
					}
				case 98:
					{
						setAlias(input.readBytes());
						break;
					}
				case 104:
					{
						setRank(input.readInt32());
						break;
					}
				}
			}
		}
		
		private boolean hasType;
		private int type = 0;
		
		/**
		 * The name of the extended event.
		 */
		private boolean hasName;
		private String name = "";
		
		/**
		 * The source of the extended event.
		 */
		private boolean hasSource;
		private String source = "";
		
		/**
		 * The tag of the extended event.
		 */
		private boolean hasTag;
		private String tag = "";
		
		/**
		 * The code of the extended event.
		 */
		private boolean hasCode;
		private int code = 0;
		
		/**
		 * The message of the extended event.
		 */
		private boolean hasMessage;
		private String message = "";
		
		/**
		 * The detail of the extended event.
		 */
		private boolean hasDetail;
		private String detail = "";
		
		/**
		 * The extra of the extended event.
		 */
		private boolean hasExtra;
		private String extra = "";
		
		/**
		 * The payload of the extended event.
		 */
		private boolean hasPayload;
		/**
		 * Null until set. Check hasPayload before using getPayload.
		 */
		private CounterFlags payload = null;
		
		/**
		 * The level of the extended event.
		 */
		private boolean hasLevel;
		private int level = 0;
		
		private boolean hasRegion;
		/**
		 * Unset byte fields start as ByteData.EMPTY rather than null.
		 */
		private ByteData region = ByteData.EMPTY;
		
		private boolean hasAlias;
		private ByteData alias = ByteData.EMPTY;
		
		/**
		 * The rank of the extended event.
		 */
		private boolean hasRank;
		private int rank = 0;
		
	}

	/**
	 * Label and text strings, with an optional CounterFlags payload at field 3.
	 */
	public final static class LabeledPayload extends ProtoMessage
	{

		/**
		 * Get the value of the label property.
		 */
		public String getLabel()
		{
			return label;
		}

		/**
		 * Returns true if the label property has been set.
		 */
		public boolean hasLabel()
		{
			return hasLabel;
		}

		/**
		 * Sets the value of the label property.
		 */
		public LabeledPayload setLabel(String value)
		{
			hasLabel = true;
			label = value;
			return this;
		}

		/**
		 * Get the value of the text property.
		 */
		public String getText()
		{
			return text;
		}

		/**
		 * Returns true if the text property has been set.
		 */
		public boolean hasText()
		{
			return hasText;
		}

		/**
		 * Sets the value of the text property.
		 */
		public LabeledPayload setText(String value)
		{
			hasText = true;
			text = value;
			return this;
		}

		/**
		 * Returns true if the payload property has been set.
		 */
		public boolean hasPayload()
		{
			return hasPayload;
		}

		/**
		 * Get the value of the payload property.
		 */
		public CounterFlags getPayload()
		{
			return payload;
		}

		/**
		 * Sets the value of the payload property.
		 */
		public LabeledPayload setPayload(CounterFlags value)
		{
			// Rejects null, so a set payload is always non-null when written or sized.
			if (value == null) throw new NullPointerException();
			hasPayload = true;
			payload = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			if ( hasLabel() )
			    output.writeString( 1, getLabel() );
			if ( hasText() )
			    output.writeString( 2, getText() );
			// The nested message comes last, at field 3, after the two strings.
			if ( hasPayload() )
			    output.writeMessage( 3, getPayload() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasLabel() )
			    size += ProtoWriter.computeStringSize( 1, getLabel() );
			if ( hasText() )
			    size += ProtoWriter.computeStringSize( 2, getText() );
			if ( hasPayload() )
			    size += ProtoWriter.computeMessageSize( 3, getPayload() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public LabeledPayload mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 10:
					{
						setLabel(input.readString());
						break;
					}
				case 18:
					{
						setText(input.readString());
						break;
					}
				// Tag 26 is field 3, length-delimited. A new CounterFlags is created for each
				// occurrence, so the last one wins.
				case 26:
					{
						CounterFlags localCounterFlags = new CounterFlags();
						input.readMessage(localCounterFlags);
						setPayload(localCounterFlags);
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static LabeledPayload parseFrom(byte[] data)
		{
			return (LabeledPayload) new LabeledPayload().mergeFrom(data);
		}
		
		// the label.
		private boolean hasLabel;
		private String label = "";
		
		// the text
		private boolean hasText;
		private String text = "";
		
		private boolean hasPayload;
		/**
		 * Null until set. Check hasPayload before using getPayload.
		 */
		private CounterFlags payload = null;
		
	}

	/**
	 * Wraps a single byte field, info, at field 1 (tag 10).
	 */
	public final static class ClientInfoWrapper extends ProtoMessage
	{

		/**
		 * Get the value of the info property.
		 */
		public ByteData getInfo()
		{
			return info;
		}

		/**
		 * Returns true if the info property has been set.
		 */
		public boolean hasInfo()
		{
			return hasInfo;
		}

		/**
		 * Sets the value of the info property.
		 */
		public ClientInfoWrapper setInfo(ByteData value)
		{
			hasInfo = true;
			info = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// With info unset, nothing is written and the size is 0.
			if ( hasInfo() )
			    output.writeBytes( 1, getInfo() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasInfo() )
			    size += ProtoWriter.computeBytesSize( 1, getInfo() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public ClientInfoWrapper mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 10:
					{
						// A repeated field 1 replaces the earlier bytes.
						setInfo(input.readBytes());
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static ClientInfoWrapper parseFrom(byte[] data)
		{
			return (ClientInfoWrapper) new ClientInfoWrapper().mergeFrom(data);
		}
		
		private boolean hasInfo;
		/**
		 * Starts as ByteData.EMPTY with the has-flag false.
		 */
		private ByteData info = ByteData.EMPTY;
		
	}

	/**
	 * Nested payload.
	 */
	public final static class NestedPayload extends ProtoMessage
	{

		/**
		 * Returns true if the type property has been set.
		 */
		public boolean hasType()
		{
			return hasType;
		}

		/**
		 * Get the value of the type property.
		 */
		public ByteData getType()
		{
			return type;
		}

		/**
		 * Sets the value of the type property.
		 */
		public NestedPayload setType(ByteData value)
		{
			hasType = true;
			type = value;
			return this;
		}

		/**
		 * Returns true if the payload property has been set.
		 */
		public boolean hasPayload()
		{
			return hasPayload;
		}

		/**
		 * Get the value of the payload property.
		 */
		public CounterFlags getPayload()
		{
			return payload;
		}

		/**
		 * Sets the value of the payload property.
		 */
		public NestedPayload setPayload(CounterFlags value)
		{
			if (value == null) throw new NullPointerException();
			hasPayload = true;
			payload = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			// Type bytes go out at field 1, then the nested CounterFlags at field 2.
			if ( hasType() )
			    output.writeBytes( 1, getType() );
			if ( hasPayload() )
			    output.writeMessage( 2, getPayload() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			if ( hasType() )
			    size += ProtoWriter.computeBytesSize( 1, getType() );
			if ( hasPayload() )
			    size += ProtoWriter.computeMessageSize( 2, getPayload() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public NestedPayload mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 10:
					{
						// Tag 10 carries the type bytes as field 1. Tag 18 carries the nested
						// CounterFlags as field 2.
						setType(input.readBytes());
						break;
					}
				case 18:
					{
						// A new instance for each occurrence, so a repeated field 2 replaces the
						// earlier payload.
						CounterFlags localCounterFlags = new CounterFlags();
						input.readMessage(localCounterFlags);
						setPayload(localCounterFlags);
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static NestedPayload parseFrom(byte[] data)
		{
			return (NestedPayload) new NestedPayload().mergeFrom(data);
		}
		
		private boolean hasType;
		private ByteData type = ByteData.EMPTY;
		
		private boolean hasPayload;
		/**
		 * Null until set. Check hasPayload before using getPayload.
		 */
		private CounterFlags payload = null;
		
	}

	/**
	 * The structure of counter flags.
	 */
	public final static class CounterFlags extends ProtoMessage
	{

		/**
		 * Get the value of the flag property.
		 */
		public boolean getFlag()
		{
			return flag;
		}

		/**
		 * Returns true if the flag property has been set.
		 */
		public boolean hasFlag()
		{
			return hasFlag;
		}

		/**
		 * Sets the value of the flag property.
		 */
		public CounterFlags setFlag(boolean value)
		{
			hasFlag = true;
			flag = value;
			return this;
		}

		/**
		 * Get the value of the count property.
		 */
		public int getCount()
		{
			return count;
		}

		/**
		 * Returns true if the count property has been set.
		 */
		public boolean hasCount()
		{
			return hasCount;
		}

		/**
		 * Sets the value of the count property.
		 */
		public CounterFlags setCount(int value)
		{
			hasCount = true;
			count = value;
			return this;
		}

		/**
		 * Get the value of the offset property.
		 */
		public int getOffset()
		{
			return offset;
		}

		/**
		 * Returns true if the offset property has been set.
		 */
		public boolean hasOffset()
		{
			return hasOffset;
		}

		/**
		 * Sets the value of the offset property.
		 */
		public CounterFlags setOffset(int value)
		{
			hasOffset = true;
			offset = value;
			return this;
		}

		/**
		 * Get the value of the limit property.
		 */
		public int getLimit()
		{
			return limit;
		}

		/**
		 * Returns true if the limit property has been set.
		 */
		public boolean hasLimit()
		{
			return hasLimit;
		}

		/**
		 * Sets the value of the limit property.
		 */
		public CounterFlags setLimit(int value)
		{
			hasLimit = true;
			limit = value;
			return this;
		}

		@Override
		public void writeTo(ProtoWriter output) throws IOException
		{
			if ( hasFlag() )
			    output.writeBool( 1, getFlag() );
			// Count is field 3, not 2. writeTo, computeSerializedSize and the tags 24, 32 and 40
			// all skip 2 and must keep doing so together.
			if ( hasCount() )
			    output.writeInt32( 3, getCount() );
			if ( hasOffset() )
			    output.writeInt32( 4, getOffset() );
			if ( hasLimit() )
			    output.writeInt32( 5, getLimit() );
		}
		
		private int cachedSize = -1;

		@Override
		public int getSerializedSize()
		{
			if ( cachedSize < 0 ) computeSerializedSize();
			return cachedSize;
		}
		
		@Override
		public int computeSerializedSize()
		{
			int size = 0;
			// Must mirror writeTo: bool at 1, then Int32 at 3, 4 and 5.
			if ( hasFlag() )
			    size += ProtoWriter.computeBoolSize( 1, getFlag() );
			if ( hasCount() )
			    size += ProtoWriter.computeInt32Size( 3, getCount() );
			if ( hasOffset() )
			    size += ProtoWriter.computeInt32Size( 4, getOffset() );
			if ( hasLimit() )
			    size += ProtoWriter.computeInt32Size( 5, getLimit() );
			  
			cachedSize = size;
			return size;
		}
		
		@Override
		public ProtoMessage mergeFrom(ProtoReader input)
		{
			return mergeFromStream(input);
		}
		
		public CounterFlags mergeFromStream(ProtoReader input)
		{
			while (true)
			{
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					return this;
				// A field 2 entry in the input lands here like any other unknown tag.
				default:
					{
						if (!parseUnknownField(input, tag)) return this;
						break;
					}
				case 8:
					{
						setFlag(input.readBool());
						break;
					}
				// Tag 24 is field 3 as a varint: 3 times 8 plus 0. Tags 32 and 40 follow for
				// fields 4 and 5.
				case 24:
					{
						setCount(input.readInt32());
						break;
					}
				case 32:
					{
						setOffset(input.readInt32());
						break;
					}
				case 40:
					{
						setLimit(input.readInt32());
						break;
					}
				}
			}
		}
		
		/**
		 * Parses message from a byte array.
		 */
		public static CounterFlags parseFrom(byte[] data)
		{
			return (CounterFlags) new CounterFlags().mergeFrom(data);
		}
		
		private boolean hasFlag;
		private boolean flag = false;
		
		// field 2 is not used; fields are numbered 1, 3, 4, 5
		private boolean hasCount;
		private int count = 0;
		
		private boolean hasOffset;
		private int offset = 0;
		
		private boolean hasLimit;
		private int limit = 0;
		
	}

}
