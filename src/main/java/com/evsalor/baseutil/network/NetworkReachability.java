/*
 * Holds the figures parsed from the summary lines that ping prints after its statistics header.
 * The constructor sends each line to one parser by the first keyword it contains, checked in the
 * order packet, ttl, rtt; lines matching none stay only in the raw list. Parsing depends on the
 * exact token positions of that summary format and throws NumberFormatException or
 * ArrayIndexOutOfBoundsException when they differ. Values that are not found stay zero, and every
 * value can be overwritten through its setter.
 */
package com.evsalor.baseutil.network;

import java.util.List;

/**
 * @ClassName: NetworkReachability
 * @Description: ping网络ping结果类
 */
public class NetworkReachability {

    private int packetTransmitted;

    private int packetReceived;

    /**
     * Total run time in ms, taken from the "time" part of the packet line.
     */
    private int time;

    /**
     * Sixty-four minus the ttl ping reports; ping() overwrites it with the mean over replies.
     */
    private int ttl;

    private double delay;

    /**
     * Percent value, so 25.0 means a quarter of the packets were lost.
     */
    private double packetLoss;

    private double jitter;

    private double minRTT;

    private double avgRTT;

    private double maxRTT;

    /**
     * The list passed to the constructor is stored as given.
     */
    private List<String> statistics;

    /**
     * Because "packet" is checked first, a line containing both "packet" and "rtt" goes only to
     * parsePacketInfo.
     */
    public NetworkReachability(List<String> statistics) {
        this.statistics = statistics;

        for (String statistic : statistics) {
            if (statistic.contains("packet")) {
                parsePacketInfo(statistic);
            } else if (statistic.contains("ttl")) {
                parseTtlInfo(statistic);
            } else if (statistic.contains("rtt")) {
                parseRttInfo(statistic);
            }
        }
    }

    private void parsePacketInfo(String packetInfo) {
        // For "4 packets transmitted, 4 received, 0% packet loss, time 3004ms", the parts after
        // the first start with a space, so their split(" ") begins with an empty token.
        String[] infos = packetInfo.split(",");
        for (String info : infos) {
            if (info.contains("transmitted")) {
                packetTransmitted = Integer.parseInt(info.split(" ")[0]);
            } else if (info.contains("received")) {
                // " 4 received" splits into "", "4", "received", so the count is at index 1.
                packetReceived = Integer.parseInt(info.split(" ")[1]);
            } else if (info.contains("loss")) {
                // Checked before "time", so the " 0% packet loss" part yields 0.0 after the "%" is
                // removed.
                packetLoss = Double.parseDouble(info.split(" ")[1].replace("%", ""));
            } else if (info.contains("time")) {
                // " time 3004ms" splits into "", "time", "3004ms", giving 3004.
                time = Integer.parseInt(info.split(" ")[2].replace("ms", ""));
            }
        }
    }

    private void parseTtlInfo(String ttlInfo) {
        String[] infos = ttlInfo.split(" ");
        for (String info : infos) {
            if (info.contains("ttl")) {
                // A token "ttl=55" gives 64 - 55 = 9.
                ttl = 64 - Integer.parseInt(info.split("=")[1]);
            }
        }
    }

    private void parseRttInfo(String rttInfo) {
        // The text after "=" holds min/avg/max/mdev, then maybe ", pipe 2" and more, which are
        // dropped. The fourth value, mdev, is stored as jitter, and the average also serves as
        // delay.
        String[] infos = rttInfo.split("=");
        // For "rtt min/avg/max/mdev = 3.124/3.124/3.124/0.000 ms", index 1 is the text after "=".
        // Removing spaces and "ms" leaves the slash-separated numbers.
        String rttString = infos[1].split(",")[0].replace(" ", "").replace("ms", "");
//        3.124/3.124/3.124/0.000
        String[] rtts = rttString.split("/");
        minRTT = Double.parseDouble(rtts[0]);
        avgRTT = Double.parseDouble(rtts[1]);
        maxRTT = Double.parseDouble(rtts[2]);
        jitter = Double.parseDouble(rtts[3]);
        delay = avgRTT;
    }

    public int getPacketTransmitted() {
        return packetTransmitted;
    }

    public void setPacketTransmitted(int packetTransmitted) {
        this.packetTransmitted = packetTransmitted;
    }

    public int getPacketReceived() {
        return packetReceived;
    }

    public void setPacketReceived(int packetReceived) {
        this.packetReceived = packetReceived;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTtl() {
        return ttl;
    }

    /**
     * ping() calls this after construction with the per-reply mean.
     */
    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public double getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(double packetLoss) {
        this.packetLoss = packetLoss;
    }

    public double getJitter() {
        return jitter;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public double getMinRTT() {
        return minRTT;
    }

    public void setMinRTT(double minRTT) {
        this.minRTT = minRTT;
    }

    public double getAvgRTT() {
        return avgRTT;
    }

    public void setAvgRTT(double avgRTT) {
        this.avgRTT = avgRTT;
    }

    public double getMaxRTT() {
        return maxRTT;
    }

    public void setMaxRTT(double maxRTT) {
        this.maxRTT = maxRTT;
    }

    public List<String> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<String> statistics) {
        this.statistics = statistics;
    }

    @Override
    public String toString() {
        return "NetworkReachability{" +
                "packetTransmitted=" + packetTransmitted +
                ", packetReceived=" + packetReceived +
                ", time=" + time +
                ", ttl=" + ttl +
                ", delay=" + delay +
                ", packetLoss=" + packetLoss +
                ", jitter=" + jitter +
                ", minRTT=" + minRTT +
                ", avgRTT=" + avgRTT +
                ", maxRTT=" + maxRTT +
                ", statistics=" + statistics +
                '}';
    }
}
