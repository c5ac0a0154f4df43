package com.cylavan;
import java.io.IOException;
import java.util.Vector;

public class Server
{
    /**
     * Returns the task statuses mapped to the given story status.
     */
    public Task.Status[] getStatus(Story.Status storyStatus)
    {
        if (storyStatus != null && getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            Settings settings = getTaskStoryStatusMapSettings();

            // A stored map with fewer than three codes is not read here; the defaults in the else
            // branch are returned instead, even if index 0 or 1 holds a code.
            if (settings != null && settings.m_codes.length >= 3)
            {
                int[] statusMap = settings.m_codes;

                Vector taskStatuses = new Vector();
                Task.Type.PropertyCollection props = (Task.Type.PropertyCollection)
                                getTypes().TASK.getProperties();
                Task.Status taskStatus = null;

                // Story status NOT STARTED maps to a single task status, the
                // one stored at index 0, or PENDING if none is stored.
                if (Story.Status.NOT_STARTED.equals(storyStatus))
                {
                    taskStatus = (statusMap[0] == -1) ? Task.Status.PENDING :
                        Task.Status.fromValue(props.STATUS.findValue(statusMap[0]));

                    if (taskStatus != null)
                    {
                        taskStatuses.add(taskStatus);
                    }
                }
                // Story status COMPLETED maps to a single task status, the
                // one stored at index 1, or FINISHED if none is stored.
                else if (Story.Status.COMPLETED.equals(storyStatus))
                {
                    taskStatus = (statusMap[1] == -1) ? Task.Status.FINISHED :
                        Task.Status.fromValue(props.STATUS.findValue(statusMap[1]));

                    if (taskStatus != null)
                    {
                        taskStatuses.add(taskStatus);
                    }
                }
                // Story status IN PROGRESS maps to the task statuses stored
                // from index 2 on.
                else
                {
                    if (statusMap.length < 3)
                    {
                        taskStatuses.add(Task.Status.IN_PROGRESS);
                    }
                    else
                    {
                        for(int i = 2; i < statusMap.length; i++)
                        {
                            taskStatus = Task.Status.fromValue(
                                props.STATUS.findValue(statusMap[i]));

                            if (taskStatus != null)
                            {
                                taskStatuses.add(taskStatus);
                            }
                        }
                    }
                }

                return (Task.Status[]) taskStatuses.toArray(new Task.Status[0]);
            }
            else
            // If we can't find a pre-defined status mapping, then fall back
            // to a set of default returned values: (1-to-1 mappings for
            // Story.NOT_STARTED and Story.COMPLETED, IN_PROGRESS otherwise)
            {
                if (Story.Status.NOT_STARTED.equals(storyStatus))
                {
                    return new Task.Status[] { Task.Status.PENDING };
                }
                else if (Story.Status.COMPLETED.equals(storyStatus))
                {
                    return new Task.Status[] { Task.Status.FINISHED };
                }
                else
                {
                    return new Task.Status[] { Task.Status.IN_PROGRESS };
                }
            }
        }

        return new Task.Status[0];
    }

    /**
     * Sets the task statuses to which the given story status is mapped, and
     * saves the mapping on the server.
     * @param storyStatus the story status being mapped.
     * @param taskStatuses the mapped task statuses
     */
    public void setStatus(Story.Status storyStatus, Task.Status[] taskStatuses)
    {
        // An empty result means nothing was sent, and the cache stays unchanged.
        Settings[] settings = setStatusEx(storyStatus, taskStatuses);

        if (settings.length > 0)
        {
            // The whole settings list is sent, not only the status map. Once it is sent, the cache
            // is replaced with that same list.
            new Command_Set_Component_Settings(this, settings).execute();
            m_settings = toVector(settings);
        }
    }

    private Settings[] setStatusEx(Story.Status storyStatus,
        Task.Status[] taskStatuses)
    {
        getSupportedFeatures().verifyIsRelease140Server();

        if (storyStatus == null || taskStatuses == null || taskStatuses.length == 0)
        {
            return new Settings[0];
        }

        Task.Type taskType = getTypes().TASK;
        Task.Type.PropertyCollection props = (Task.Type.PropertyCollection)
            taskType.getProperties();
        // This call must come before the clone below: it loads m_settings through readSettings, so
        // m_settings is not null when cloned on a 14.0 server.
        Settings statusMapSettings = getTaskStoryStatusMapSettings();
        // The clone is shallow, so an existing map object edited below is the same object held in
        // m_settings, and the edit shows there before the command is sent.
        Vector allSettings = (Vector)m_settings.clone();

        // A new map holds only the two fixed slots, both -1 for "nothing stored". Index 2 onward
        // is filled only by an IN PROGRESS mapping.
        if (statusMapSettings == null)
        {
            statusMapSettings = new Settings();
            statusMapSettings.m_propertyID = props.STATUS.getID();
            statusMapSettings.m_typeID = props.getType().getID();
            statusMapSettings.m_settingsCode = 2;
            statusMapSettings.m_codes = new int[2];
            statusMapSettings.m_codes[0] = statusMapSettings.m_codes[1] = -1;
            allSettings.add(statusMapSettings);
        }

        if (Story.Status.NOT_STARTED.equals(storyStatus))
        {
            // Only the first task status is kept for NOT STARTED; the rest of the array is
            // ignored.
            statusMapSettings.m_codes[0] = taskStatuses[0].getCode();
        }
        else if (Story.Status.COMPLETED.equals(storyStatus))
        {
            statusMapSettings.m_codes[1] = taskStatuses[0].getCode();
        }
        else // In Progress mapping
        {
            // This rebuilds the code array: it keeps the two fixed slots and replaces every old IN
            // PROGRESS code. For example, {5, 7, 3, 4} set to {9} becomes {5, 7, 9}.
            Vector codes = new Vector();

            // Case for the first 2 indices in the array, which are NOT STARTED
            // and COMPLETED status mappings respectively.
            codes.add(new Integer(statusMapSettings.m_codes[0]));
            codes.add(new Integer(statusMapSettings.m_codes[1]));

            for(int i=0; i<taskStatuses.length; i++)
            {
                codes.add(new Integer(taskStatuses[i].getCode()));
            }

            statusMapSettings.m_codes = new int[codes.size()];

            for(int i=0; i<statusMapSettings.m_codes.length; i++)
            {
                statusMapSettings.m_codes[i] = ((Integer)codes.get(i)).intValue();
            }
        }

        return (Settings[])allSettings.toArray(new Settings[0]);
    }

    private Vector toVector(Settings[] settingsArray)
    {
        Vector settings = new Vector();
        for (int i=0; i<settingsArray.length; i++)
            settings.add(settingsArray[i]);
        return settings;
    }

    /**
     * Returns true if there's a saved status mapping for the given story status.
     * @param storyStatus a valid story status value found in Story class,
     * such as Story.Status.NOT_STARTED
     * @returns true if there's a saved status mapping for the given story status.
     */
    public boolean hasSavedStatus(Story.Status storyStatus)
    {
        if (storyStatus == null  || !getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            return false;
        }

        Settings settings = getTaskStoryStatusMapSettings();

        if (settings != null && settings.m_codes.length != 0)
        {
            if (Story.Status.NOT_STARTED.equals(storyStatus))
            {
                // Index 0 holds the NOT STARTED code and index 1 the COMPLETED code; -1 in either
                // slot means no saved mapping.
                return settings.m_codes[0] != -1;
            }
            else if (Story.Status.COMPLETED.equals(storyStatus))
            {
                return settings.m_codes[1] != -1;
            }
            else
            {
                // IN PROGRESS counts as saved only when at least one code follows the two fixed
                // slots.
                return settings.m_codes.length > 2;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * m_settingsCode picks the kind of entry: 2 is the task/story status map and 3 is a pivot
     * table entry. m_pivotID stays -1 unless it is read from the server.
     */
    final static class Settings
    {
        Settings()
        {
            this.m_pivotID = -1;
        }

        int    m_typeID;
        int    m_propertyID;
        int[]  m_codes = new int[0];
        int    m_settingsCode;
        int    m_pivotID;
    }

    static final class Command_Get_Component_Settings
        extends CmdMacroGlobalServiceCommand
    {
        int  m_typeid = -1;
        Settings[] m_settings;

        private Vector loadPayload(Server com)
        {
            Vector settings = new Vector();
            for (int i=0; i<m_settings.length; i++)
            {
                settings.add(m_settings[i]);
            }
            return settings;
        }

        private Command_Get_Component_Settings(Server com)
        {
            super(com, 0);
        }

        protected boolean isRetrySupported()
        {
            return true;
        }

        /**
         * -1 is always sent as the type ID, because m_typeid is never changed here.
         */
        public void push(Command cmnd) throws IOException
        {
            cmnd.writeInt(m_typeid);
        }

        /**
         * The fields are read in the same order that Command_Set_Component_Settings writes them.
         * Both sides must change together.
         */
        public void pop(Command cmnd) throws IOException
        {
            int count = cmnd.readInt();
            m_settings = new Settings[count];

            for (int i=0; i<count; i++)
            {
                Settings settings = new Settings();
                settings.m_typeID = cmnd.readInt();
                settings.m_propertyID = cmnd.readInt();
                settings.m_settingsCode = cmnd.readInt();
                settings.m_codes = cmnd.readIntArray();
                settings.m_pivotID = cmnd.readInt();

                m_settings[i] = settings;
            }
        }
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private static final CommandRoute m_route = new CommandRoute(1073741824,0,2057,"SRVR_CMD_GET_COMPONENT_SETTINGS");
    }

    static final class Command_Set_Component_Settings
        extends CmdMacroGlobalServiceCommand
    {
        protected Command_Set_Component_Settings(Server com,Settings[] settings)
        {
            super(com, 0);
            m_settings = settings;
        }

        protected boolean isRetrySupported()
        {
            return true;
        }

        /**
         * A count comes first, then per entry: type, property, settings code, code array, pivot
         * ID.
         */
        public void push(Command cmnd) throws IOException
        {
            cmnd.writeInt(m_settings.length);

            for (int i=0; i<m_settings.length; i++)
            {
                Settings settings = m_settings[i];

                cmnd.writeInt(settings.m_typeID);
                cmnd.writeInt(settings.m_propertyID);
                cmnd.writeInt(settings.m_settingsCode);
                cmnd.writeIntArray(settings.m_codes);
                cmnd.writeInt(settings.m_pivotID);
            }
        }

        public void pop(Command cmnd) throws IOException
        {
        }
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        Settings[]   m_settings;

        private static final CommandRoute m_route = new CommandRoute(1073741824,0,2058,"SRVR_CMD_SET_COMPONENT_SETTINGS");
    }

    /**
     * This returns null on servers before 14.0. Otherwise it fetches once and serves the cached
     * Vector until discardComponentSettings clears it.
     */
    Vector readSettings()
    {
        if (!getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            return null;
        }

        if (m_settings != null)
        {
            return m_settings;
        }

        Command_Get_Component_Settings command = new Command_Get_Component_Settings(this);
        command.execute();
        Vector settings = command.loadPayload(this);

        m_settings = settings;
        return m_settings;
    }

    private Settings getTaskStoryStatusMapSettings()
    {
        // Callers must first make sure the server supports 14.0 features, because readSettings
        // returns null otherwise.
        Settings[] settings = (Settings[])readSettings().toArray(new Settings[0]);

        for (int i=0; i<settings.length; i++)
        {
            // The first matching entry wins; later entries with code 2 are never read.
            if (settings[i].m_settingsCode == 2) // Task StoryStatus Map code
            {
                return settings[i];
            }
        }

        return null;
    }

    private Settings getPivotSettings(EnumeratedValue property)
    {
        Settings[] settings = (Settings[])readSettings().toArray(new Settings[0]);

        for (int i=0; i<settings.length; i++)
        {
            // An entry matches only when the pivot ID, the parent property ID and the parent
            // type's class ID all agree.
            if (settings[i].m_settingsCode == 3 && // Pivot Table code
                property.getCode() == settings[i].m_pivotID &&
                property.getParentProperty().getID() == settings[i].m_propertyID &&
                property.getParentProperty().getType().getClassID() == settings[i].m_typeID)
            {
                return settings[i];
            }
        }

        return null;
    }

    void discardComponentSettings()
    {
        // The next readSettings call fetches the settings from the server again.
        m_settings = null;
    }

    private Vector m_settings;
}
