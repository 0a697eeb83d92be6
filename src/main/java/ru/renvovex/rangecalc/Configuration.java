package ru.renvovex.rangecalc;

import java.util.LinkedList;
import java.util.Vector;

import org.jdesktop.application.ResourceMap;

/**
 * Конфигурация расчета дистанции, представляет собой набор допустимых частотных диапазонов
 * и устанавливаемых в них оборудований.
 */
public class Configuration {
    
    /**
     * Структура, описывающая характеристики устройства.
     */
    public static class Device {
        
        @Override
        public String toString() {
            return name;
        }
        
        /** 
         * Определяет, имеет ли текущее оборудование такие же основные параметры,
         * что и аргумент.
         * 
         * Основные с точки зрения расчетов - это параметры, определяющие скорость
         * и дальность.
         * 
         * Т.к. объекты структуры все равно индивидуальны, а нам нужно понять,
         * есть ли среди них отличные и нужно сделать кучу проверок - проще сделать
         * кастомную логику.
         * 
         * @param aDevice Оборудование, с которым идет сравнение.
         * @return true, если имеет такие же основные параметры, false в случае отличия.
         */
        
        public boolean alike(Device aDevice) {
            // Only index, transmitter power and antenna gain are compared. Name, bandwidth, max
            // speed and the complementary flag are ignored, so devices that differ only in these
            // are alike. A null index on this object throws.
            return index.equals(aDevice.index) && 
                   transmitterPower == aDevice.transmitterPower &&
                   antennaGain == aDevice.antennaGain;
        }
        
        /**
         * Определяет, использует ли оборудование технологию MIMO.
         * @return  true, если используется технология MIMO, false в противном случае.
         */
        public boolean isMIMOEnabled() {
            // Any "m" anywhere in the index counts as MIMO, not only a prefix. A null index throws
            // NullPointerException.
            return index.contains("m");
        }
        
        /**
         * Имя оборудования, используется в списке при отображении.
         */
        
        public String getName() {
            return name;
        }

        public void setName(String aName) {
            name = aName;
        }
        
        /**
         * Значение индекса, используется при расчетах.
         */

        public void setIndex(String aIndex) {
            index = aIndex;
        }
        
        /**
         * Ширина канала, используется при расчетах. Строка, поскольку нужно различать буквенный индекс 
         * то m6ma, то m6msd2, то 146t
         */
        
        public String getBandwidth() {
            return bandwidth;
        }
        
        public void setBandwidth(String bandwidth) {
            this.bandwidth = bandwidth;
        }
        
        /**
         * Максимальная скорость оборудования.
         */
        
        public int getMaxSpeed() {
            return maxSpeed;
        }
        
        public void setMaxSpeed(int aSpeed) {
            maxSpeed = aSpeed;
        }
        
        public int getTransmitterPower() {
            return transmitterPower;
        }

        public void setTransmitterPower(int aPower) {
            transmitterPower = aPower;
        }
        
        public int getAntennaGain() {
            return antennaGain;
        }
        
        public void setAntennaGain(int aGain) {
            antennaGain = aGain;
        }
        
        public boolean isComplementary() {
            return complementary;
        }
        
        public void setComplementary(boolean aIsComplementary) {
            complementary = aIsComplementary;
        }
        
        private String name;
        private String index;
        private String bandwidth;
        /**
         * A device whose speed is never set reports Integer.MAX_VALUE.
         */
        private int maxSpeed = Integer.MAX_VALUE;
        private int transmitterPower;
        private int antennaGain;
        private boolean complementary;
    }
    
    /**
     * Описание частотных характеристик конкретной конфигурации.
     * @todo Пока тут присутствуют данные типа группировки.
     */
    
    public static class Band {
        
        @Override
        public String toString() {
            return name;
        }
        
        public String getName() {
            return name;
        }
        
        /*
         * Заменяет в строке суффиксы GHz, MHz и KHz на локализованные.
         */
        
        public void setName(String aName) {
            // This needs the running application instance for its resource map. replace
            // substitutes every literal occurrence of each suffix.
            ResourceMap resourceMap = 
                    RangeCalculatorApp.getInstance().getContext().getResourceMap();
            name = aName
                    .replace("GHz", resourceMap.getString("GHz"))
                    .replace("MHz", resourceMap.getString("MHz"))
                    .replace("KHz", resourceMap.getString("KHz"));
        }
        
        public int getStartFrequency() {
            return startFrequency;
        }

        public int getStopFrequency() {
            return stopFrequency;
        }
        
        public void setFrequency(int aStartFrequency, int aStopFrequency) {
            startFrequency = aStartFrequency;
            stopFrequency = aStopFrequency;
        }
        
        public int getCentralFrequency() {
            // A value of -1 means no explicit centre, so the midpoint is used. Halving the
            // difference avoids the int overflow that start + stop could hit. Integer division
            // rounds down: 2400..2483 gives 2400 + 41 = 2441.
            if(centralFrequency == -1)
                return startFrequency + (stopFrequency-startFrequency) / 2;
            else
                return centralFrequency;
        }
        
        public void setCentralFrequency(int aFrequency) {
            centralFrequency = aFrequency;
        }

        public boolean isDefault() {
            return defaultBand;
        }
        
        public void setDefault(boolean aDefault) {
            defaultBand = aDefault;
        }
        
        public Vector<Device> getAllDevices() {
            // A new vector is built on every call, and it includes complementary devices.
            Vector<Device> result = new Vector<>();
            for(Vector<Device> i : deviceGroups) {
                result.addAll(i);
            }
            
            return result;
        }
        
        public Vector<Device> getDevices() {
            // Не режем девайсы, что мы уже когда-то сформировали. Конфиг поменялся -
            // пересоздали лист с устройствами
            if(devices != null)
                return devices;
            
            // Копируем все девайсы, кроме вспомогательных.
            devices = new Vector<>();
            // Groups are walked in list order, so non-complementary devices keep their
            // group-by-group order.
            for(Vector<Device> i : deviceGroups)
                for(Device j : i) {
                    if(!j.isComplementary())
                        devices.add(j);
                }
            return devices;
        }
        
        public Vector<Device> getDevices(int aGroup) {
            // This returns the stored group itself, not a copy. An index out of range throws
            // IndexOutOfBoundsException.
            return deviceGroups.get(aGroup);
        }
                
        public void setDevices(LinkedList<Vector<Device>> aDevices) {
            // The list is stored as given. Dropping the cache makes the next getDevices() rebuild
            // from the new groups.
            deviceGroups = aDevices;
            devices = null;
        }
        
        /**
         * Определяет номер группы, к которой относится переданное устройство.
         * @param aDevice Устройство.
         * @return int Номер группы
         */
        public int getDeviceGroup(Device aDevice) {
            // Device does not override equals, so contains matches the same object only. A device
            // with identical fields in another group is not found.
            for(Vector<Device> i : deviceGroups) {
                if(i.contains(aDevice))
                    return deviceGroups.indexOf(i);
            }
            
            // An unknown device also yields 0, so it cannot be told apart from a device in the
            // first group.
            return 0;
        }

        private String name;
        private int startFrequency;
        private int stopFrequency;
        private int centralFrequency = -1;
        private boolean defaultBand;
        
        private LinkedList<Vector<Device>> deviceGroups;
        private Vector<Device> devices; // Избегаем дублирования данных. Сами девайсы лежат только
        // в deviceGroups, а getDevices формирует их список при первом вызове.
    }
    
    public Vector<Band> getBands() {
        return bands;
    }

    public void setBands(Vector<Band> aBands) {
        bands = aBands;
    }
    
    public Band getDefaultBand() {
        for(Band i : bands) {
            if(i.isDefault()) {
                return i;
            }
        }
        
        // With no band marked default, the first band is used. An empty vector throws
        // NoSuchElementException, and bands that were never set throw NullPointerException.
        return bands.firstElement();
    }
    
    public void setPowerRestrLo(double aValue) {
        powerRestrLo = aValue;
    }
    
    public double getPowerRestrLo() {
        return powerRestrLo;
    }
    
    public void setPowerRestrHi(double aValue) {
        powerRestrHi = aValue;
    }
    
    public double getPowerRestrHi() {
        return powerRestrHi;
    }
    
    public void setFeederRestrLo(double aValue) {
        feederRestrLo = aValue;
    }
    
    public double getFeederRestrLo() {
        return feederRestrLo;
    }
    
    public void setFeederRestrHi(double aValue) {
        feederRestrHi = aValue;
    }
    
    public double getFeederRestrHi() {
        return feederRestrHi;
    }
    
    public void setDefaultShortGIState(boolean aValue) {
        defaultShortGIState = aValue;
    }
    
    public boolean getDefaultShortGIState() {
        return defaultShortGIState;
    }
    
    public void setShortGIControlEnabled(boolean aValue) {
        shortGIControlEnabled = aValue;
    }
    
    public boolean getShortGIControlEnabled() {
        return shortGIControlEnabled;
    }
        
    private Vector<Band> bands;
    private double powerRestrLo = 1;
    private double powerRestrHi = 1000;
    private double feederRestrLo = 0;
    private double feederRestrHi = 30;
    private boolean defaultShortGIState = false;
    private boolean shortGIControlEnabled = true;
}
